package com.welrerex.chargingpile.dialog;

import android.content.DialogInterface;

/**
 *	@文件名ListDialogClickListener.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途选择事件监听接口实现
 *
 */
final class ListDialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * 所属的{@link ListDialogFragment} 实体
	 */
	private final ListDialogFragment fragment;

	/**
	 * 构造函数
	 * @param fragment 所属的{@link ListDialogFragment} 实体
     */
	private ListDialogClickListener(ListDialogFragment fragment) {
		// Holds the fragment strongly for as long as the dialog keeps this listener.
		this.fragment = fragment;
	}

	/**
	 * 设置选中事件。持有当前Fragment对象引用
	 * @param fragment 当前Fragment
	 * @return 选中事件
     */
	public static DialogInterface.OnClickListener create(ListDialogFragment fragment) {
		// Static factory keeps the constructor private so the fragment is always supplied.
		return new ListDialogClickListener(fragment);
	}

	/**
	 * 点击某个item
	 * @param dialog 当前Dialog
	 * @param which 当前被选中的Item
     */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Forwards to the fragment so the listener it currently holds is used, even one bound
		// after creation.
		fragment.notifyItemSelected(dialog, which);
	}

}
