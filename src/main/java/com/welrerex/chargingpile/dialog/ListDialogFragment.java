/*
 * A list chooser dialog. newInstance always sets list mode, so the normal path builds the base
 * dialog and inflates a custom list layout. Row taps go through ListItemClickListener to
 * handleItemClick, which reports the position to the listener and then dismisses. In the other
 * branch, a platform AlertDialog is built instead, and its clicks go through
 * ListDialogClickListener to notifyItemSelected. The listener is set only when setCallback
 * receives an ItemSelectListener.
 */
package com.welrerex.chargingpile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrerex.chargingpile.R;

/**
 *	@文件名ListDialogFragment.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途列表对话框
 *
 */
public class ListDialogFragment extends BaseDialogFragment{
	/**
	 * 用于Dialog点击监听事件的接口的子类对象
	 */
	private ItemSelectListener listener;
	/**
	 * 底部选择框中需要展示的Item数组
	 */
	private String[] items;

	/**
	 * 创建{@link ListDialogFragment} 的新实例
	 * @param items			Item集合
	 * @param cancelable	触控列表之外的区域是否可以取消Dialog
	 * @return {@link ListDialogFragment} 的新实例
     */
	public static ListDialogFragment newInstance(String[] items, boolean cancelable){
		ListDialogFragment fragment = new ListDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArray("items", items);
		putCancelable(bundle, cancelable);
		// List mode is always true here, which makes onCreateDialog use the base dialog and
		// onCreateView inflate R.layout.dialog_list.
		putListMode(bundle, true);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void setCallback(CallbackTarget callback) {
		super.setCallback(callback);
		// Callbacks of any other CallbackTarget type are still passed to super, but they leave
		// listener unchanged.
		if(callback instanceof ItemSelectListener) {
			this.listener = (ItemSelectListener) callback;
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The non-list branch builds a platform dialog, and its item clicks reach
		// notifyItemSelected instead of handleItemClick.
		if(!listMode) return new AlertDialog.Builder(getActivity()).setItems(items, ListDialogClickListener.create(this)).create();
		else return super.onCreateDialog(savedInstanceState);
	}

	void notifyItemSelected(DialogInterface dialog, int which) {
		// With no listener bound, the selection is silently ignored.
		if(listener != null) listener.onItemSelected(which);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
		if(listMode) {
			view = inflater.inflate(R.layout.dialog_list, container, false);
	        //默认Item的TextView的Id
	        int textViewId = R.id.root;
	        ListView listView = view.findViewById(R.id.lv_list);
	        listView.setAdapter(new ItemAdapter(getActivity(), R.layout.dialog_list_item, textViewId, items));
	        listView.setOnItemClickListener(ListItemClickListener.create(this));
	        // 设置无标题
	        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // The cancelable flag from the arguments decides whether a tap outside the list closes
	        // the dialog.
	        getDialog().setCanceledOnTouchOutside(cancelable);
			getDialog().getWindow().setWindowAnimations(R.style.DialogAnim);
		} else {
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
    }

	/**
	 * The listener fires before dismiss. For example, tapping the third row passes position 2.
	 */
	final void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(listener != null) listener.onItemSelected(position);
		dismiss();
	}

	@Override
	protected void readArguments(Bundle args) {
		super.readArguments(args);
		// If the arguments have no "items" entry, items is null.
		this.items = args.getStringArray("items");
	}

	/**
	 *	@文件名ListDialogFragment.java
	 *	@包名com.welrerex.chargingpile.dialog
	 *
	 *	@用途列表Item选中的回调接口
	 *
	 */
	public interface ItemSelectListener extends BaseDialogFragment.CallbackTarget {
		/**
		 * 选择Item后的回调接口
		 * @param which	当前被选中的Item
		 */
		void onItemSelected(int which);
	}

	class ItemAdapter extends ArrayAdapter<String> {
		private int textViewId;
		public ItemAdapter(Context context, int resource,
								  int textViewResourceId, String[] objects) {
			super(context, resource, textViewResourceId, objects);
			textViewId = textViewResourceId;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView tv = view.findViewById(textViewId);
			//判断是否是取消按钮如果是则修改其颜色
			if(!"取消".equals(tv.getText().toString())){
				tv.setTextColor(getResources().getColor(R.color.black));
			} else {
				tv.setTextColor(getResources().getColor(R.color.gray));
			}

			return view;
		}
	}
}
