package com.welrerex.chargingpile.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 *	@文件名ListItemClickListener.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途BottomList的Item点击事件监听
 *
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 当前BottomList的实体
	 */
	private final ListDialogFragment fragment;

	/**
	 * 构造函数
	 * @param fragment 当前BottomList的实体
     */
	private ListItemClickListener(ListDialogFragment fragment) {
		// Holds the fragment strongly while the ListView keeps this listener.
		this.fragment = fragment;
	}

	/**
	 * 设置Item选中的监听事件并绑定{@link ListDialogFragment} 实体
	 * @param fragment	{@link ListDialogFragment} 实体
	 * @return 监听事件对象
     */
	public static AdapterView.OnItemClickListener create(ListDialogFragment fragment) {
		// Static factory keeps the constructor private so every instance is tied to a fragment.
		return new ListItemClickListener(fragment);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Delegates so selection handling and dismissal live in one place in the fragment.
		fragment.handleItemClick(parent, view, position, id);
	}

}
