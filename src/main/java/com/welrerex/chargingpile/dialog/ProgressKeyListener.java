/*
 * Forwards each key event the dialog receives to ProgressDialogFragment.onDialogKey. It returns
 * that result, which tells the dialog whether the key was consumed.
 */
package com.welrerex.chargingpile.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *	@文件名ProgressKeyListener.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途监听ProgressDialogFragment里的按键点击事件
 */
final class ProgressKeyListener implements DialogInterface.OnKeyListener {

	/**
	 * 当前{@link ProgressDialogFragment} 的实体对象
	 */
	private final ProgressDialogFragment fragment;

	private ProgressKeyListener(ProgressDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 设置按键事件监听并绑定对应的{@link ProgressDialogFragment} 实体
	 * @param fragment	对应的{@link ProgressDialogFragment} 实体
	 * @return 按键事件监听对象
     */
	public static DialogInterface.OnKeyListener create(ProgressDialogFragment fragment) {
		// Each call creates a new listener bound to the given fragment.
		return new ProgressKeyListener(fragment);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return fragment.onDialogKey(dialog, keyCode, event);
	}

}
