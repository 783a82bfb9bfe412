/*
 * Base class for the app's screens. onCreate builds the dialog manager and then calls setLayout,
 * initPreferences, initViews, initData and initListeners in that order, so subclass hooks can rely
 * on dialogHelper and prefs being ready. It also supplies title and back-button setup, a single
 * reusable toast that hides itself, and a loading dialog. A weakly referenced handler forwards
 * messages to onHandleMessage. The class also cancels requests on destroy and makes the analytics
 * pause and resume calls.
 */
package com.welrerex.chargingpile.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.dialog.BaseDialogFragment;
import com.welrerex.chargingpile.dialog.DialogManager;
import com.welrerex.chargingpile.http.RequestManager;

import java.lang.ref.WeakReference;

/**
 * Activity基类，主要负责加载通用的布局和达到统一效果<br>
 * 如加载状态显示对话框等
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected DialogManager dialogHelper;
	/**
	 * Created when the object is constructed, so subclasses may copy it into their own fields
	 * during construction.
	 */
	protected Handler handler = new WeakHandler(this);
	protected Toast toast = null;

	public BaseDialogFragment.CallbackTarget getDialogCallback() {
		return dialogHelper.callbackHolder.getCallback();
	}

	public void clearDialogCallback() {
		dialogHelper.callbackHolder.setCallback(null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the savedInstanceState handed to DialogManager in onCreate, so the dialog
		// callback holder survives activity recreation.
		dialogHelper.callbackHolder.saveState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setLayout and the init hooks, because subclasses use dialogHelper from
		// them.
		dialogHelper = new DialogManager(getSupportFragmentManager(), savedInstanceState);
		dialogHelper.bindCallback(this);
		setLayout();
		initPreferences();
		initViews();
		initData();
		initListeners();
	}

	protected abstract void setLayout();

	/**
	 * Holds the activity only weakly, so queued messages don't keep a finished activity alive; a
	 * message arriving after the activity is collected is dropped.
	 */
	static class WeakHandler extends Handler {
		WeakReference<BaseActivity> activityRef;

		WeakHandler(BaseActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseActivity ref = activityRef.get();
			if (ref != null) {
				ref.onHandleMessage(msg);
			}
		}
	}

	protected void onHandleMessage(Message msg) {
	}

	protected void initData() {
	}

	protected void initListeners() {
	}

	/**
	 * Assigned in initPreferences before initViews runs, and null until onCreate reaches that
	 * step.
	 */
	public SharedPreferences prefs;

	private void initPreferences() {
		prefs = getSharedPreferences("config", MODE_PRIVATE);
	}

	protected void initViews() {
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Kept as one instance so removeCallbacks can cancel an earlier pending hide.
	 */
	private Runnable hideToastTask = this::dismissToast;

	void dismissToast() {
		toast.cancel();
	}

	public void showToast(Context context, String text) {
		// Each call drops the previous hide task and restarts the 3000 ms timer. Rapid calls
		// therefore keep one toast up, updating its text, until 3 s after the last call.
		handler.removeCallbacks(hideToastTask);
		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}

		handler.postDelayed(hideToastTask, 3000);
		toast.show();
	}

	/**
	 * Same as the two-argument form, but always uses this activity as the toast context.
	 */
	public void showToast(String text) {
		handler.removeCallbacks(hideToastTask);
		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		}

		handler.postDelayed(hideToastTask, 3000);
		toast.show();
	}

	protected void setTitleText(String text) {
		TextView titleView = findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks RequestManager to cancel the requests tied to this activity.
		RequestManager.getInstance().cancelRequests(this);
	}

	protected void hideBackButton() {
		ImageView button = findViewById(R.id.btn_back);
		if (button != null) {
			button.setVisibility(View.INVISIBLE);
		}
	}

	protected void showBackButton() {
		ImageView button = findViewById(R.id.btn_back);
		if (button != null) {
			// Without this call the back image does nothing; the finishing happens in onBackClick.
			button.setOnClickListener(this::onBackClick);
		}
	}

	void onBackClick(View v) {
		finish();
	}

	public void showLoading() {
		dialogHelper.showProgress("加载中...", false);
	}

	public void dismissLoading() {
		dialogHelper.dismissProgress();
	}

	public void hideLoadingDelayed() {
		// Dismisses the loading dialog 500 ms later through the shared handler.
		handler.postDelayed(this::dismissLoading, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
