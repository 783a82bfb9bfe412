/*
 * A loading dialog with an optional message. newInstance always sets list mode, so the normal path
 * uses the base dialog with the dialog_custom_progress layout. The other branch uses a platform
 * ProgressDialog instead. In both cases onCreateView installs ProgressKeyListener, which routes
 * key presses to onDialogKey.
 */
package com.welrerex.chargingpile.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrerex.chargingpile.R;

/**
 *	@文件名ProgressDialogFragment.java
 *	@包名com.welrerex.chargingpile.dialog
 *
 *	@用途加载
 */
public class ProgressDialogFragment extends BaseDialogFragment {

	/**
	 * 创建{@link ProgressDialogFragment} 的新实例
	 * @param msg			需要显示的提示信息
	 * @param cancelable	是否可以取消Dialog
	 * @return {@link ProgressDialogFragment} 的新实例
	 */
	public static ProgressDialogFragment newInstance(String msg, boolean cancelable) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle bundle = new Bundle();
		putMessage(bundle, msg);
		putCancelable(bundle, cancelable);
		// Because list mode is set here, onCreateDialog takes the super branch and onCreateView
		// inflates the custom layout.
		putListMode(bundle, true);
		fragment.setArguments(bundle);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;
		if(!listMode) {
			dialog = new ProgressDialog(getActivity());
			((ProgressDialog) dialog).setMessage(getMessage());
			dialog.setCancelable(cancelable);
		} else {
			dialog = super.onCreateDialog(savedInstanceState);
		}
		return dialog;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The key listener is installed before the branch, so the back-key handling applies in
		// both modes.
		getDialog().setOnKeyListener(ProgressKeyListener.create(this));
		View view;
		if(listMode) {
			view = inflater.inflate(R.layout.dialog_custom_progress, container, false);
			// An empty or null message leaves the layout's own text in place.
			if(!TextUtils.isEmpty(getMessage())) {
				// 从布局文件中获得TextView
				TextView tvMsg = view.findViewById(R.id.tv_msg);
				tvMsg.setText(getMessage());
			}
			// 设置无标题
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
        return view;
    }

	/**
	 * Only the back key on a non-cancelable dialog is handled here. It closes the dialog and
	 * finishes the host Activity, and true marks the key as consumed. Every other key returns
	 * false, so the dialog's default handling runs, which for a cancelable dialog includes closing
	 * on back.
	 */
	final boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		//不可取消时按返回键关闭对话框
		if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
			getDialog().dismiss();
			//直接关闭当前Activity
			getActivity().finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
