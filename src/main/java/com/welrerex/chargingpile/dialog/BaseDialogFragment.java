/*
 * A dialog base class that reads its cancelable, list-mode and message settings from arguments
 * written under the same keys by the static put helpers, and applies cancelable in onCreate. On
 * every resume it asks the parent fragment, or failing that the activity, for the dialog callback
 * and hands it to setCallback, which subclasses override. Because the callback comes from the host
 * and not from the arguments, it is bound again after the dialog is recreated.
 */
package com.welrerex.chargingpile.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.fragment.BaseFragment;

/**
 *	@文件名BaseDialogFragment.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途Dialog基类，参数读取和监听回调的重新绑定
 */
public class BaseDialogFragment extends DialogFragment {

	/**
	 * Dialog监听回调接口的标记类型
	 */
	public interface CallbackTarget {
	}

	protected boolean listMode;
	protected boolean cancelable;
	private String message;

	public static void putCancelable(Bundle bundle, boolean cancelable) {
		bundle.putBoolean("cancelable", cancelable);
	}

	public static void putListMode(Bundle bundle, boolean listMode) {
		bundle.putBoolean("listMode", listMode);
	}

	public static void putMessage(Bundle bundle, String message) {
		bundle.putString("message", message);
	}

	public String getMessage() {
		return message;
	}

	/**
	 * A key that is absent reads as false or null.
	 */
	protected void readArguments(Bundle args) {
		listMode = args.getBoolean("listMode");
		cancelable = args.getBoolean("cancelable");
		message = args.getString("message");
	}

	/**
	 * Does nothing here; subclasses override it to keep the callback.
	 */
	protected void setCallback(CallbackTarget callback) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the dialog is created.
		readArguments(getArguments());
		setCancelable(cancelable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 监听回调由父Fragment或Activity保存，重建后从那里取回
		Fragment parent = getParentFragment();
		if (parent instanceof BaseFragment) {
			setCallback(((BaseFragment) parent).getDialogCallback());
		} else if (getActivity() instanceof BaseActivity) {
			setCallback(((BaseActivity) getActivity()).getDialogCallback());
		}
	}
}
