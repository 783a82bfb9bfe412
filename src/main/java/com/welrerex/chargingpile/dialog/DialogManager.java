/*
 * Shows progress and list dialogs as fragments under the fixed tags "progress" and "list". Before
 * adding a new dialog, it removes any earlier dialog with the same tag, so at most one of each
 * kind is tracked. The list listener is kept in callbackHolder, which stores the listener's class
 * name. After recreation, the constructor reads that name back from the Bundle, and bindCallback
 * must then be given the object that holds the listener so it can be reattached.
 */
package com.welrerex.chargingpile.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welrerex.chargingpile.R;

/**
 *	@文件名DialogManager.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途Dialog Manager
 */
public class DialogManager {

	private FragmentManager fragmentManager;
	public CallbackHolder callbackHolder = new CallbackHolder();

	public DialogManager(FragmentManager fragmentManager, Bundle state) {
		this.fragmentManager = fragmentManager;
		// A null state leaves the holder empty, so there is nothing to rebind later.
		callbackHolder.restoreState(state);
	}

	public void bindCallback(Object o) {
		callbackHolder.bindCallbackFrom(o);
	}

	public void showProgress(String content, boolean cancelable) {
		if (fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// 切换Fragment时使用自定义切换动画
			transaction.setCustomAnimations(R.anim.svfade_in_center, R.anim.svfade_out_center);
			// 移除已存在的Dialog，如果没有对话框存在则会被忽略
			Fragment prev = fragmentManager.findFragmentByTag("progress");
			if (prev != null) {
				transaction.remove(prev);
			}
			ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(content, cancelable);
			transaction.add(dialog, "progress");
			// commitAllowingStateLoss lets the dialog be shown even after the host has saved its
			// state, where a plain commit would throw.
			transaction.commitAllowingStateLoss();
		}
	}

	public void dismissProgress() {
		Fragment prev = fragmentManager.findFragmentByTag("progress");
		if(prev != null) {
			((ProgressDialogFragment)prev).dismissAllowingStateLoss();
			fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
		}
	}

	public void showList(String[] body, boolean cancelable, ListDialogFragment.ItemSelectListener listener) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment prev = fragmentManager.findFragmentByTag("list");
		if(prev != null) {
			transaction.remove(prev);
		}
		Fragment dialog = ListDialogFragment.newInstance(body, cancelable);
		transaction.add(dialog, "list");
		transaction.commitAllowingStateLoss();
		// The listener goes into the manager's holder, not into the fragment, so the holder has
		// the listener's class name to persist.
		callbackHolder.setCallback(listener);
	}
}
