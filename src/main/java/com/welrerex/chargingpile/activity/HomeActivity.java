/*
 * Runs the main screen. initViews creates a VersionController, starts a version check and sends
 * its result to handleVersion. handleVersion either downloads the new package at once or shows an
 * update dialog. It also finds the ChargeFragment declared in the layout and registers a local
 * receiver for the "com.welrerex.chargingpile.msg" action, so each such broadcast puts a red dot
 * on that fragment; onDestroy unregisters the receiver. A back press leaves to the home screen and
 * ends the process only if it comes within two seconds of the previous one.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.VersionEntity;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.controller.VersionController;
import com.welrerex.chargingpile.fragment.ChargeFragment;
import com.welrerex.chargingpile.f.FormatUtil;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

    private VersionController versionController;
    private MessageReceiver messageReceiver;
    private ChargeFragment chargeFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initViews() {
        super.initViews();
        versionController = new VersionController(this);
        versionController.checkVersion();
        versionController.setCallback(this::handleVersion);
        // The fragment is looked up here because MessageReceiver uses chargeFragment on every
        // broadcast it receives.
        chargeFragment = ((ChargeFragment) getSupportFragmentManager().findFragmentById(R.id.charge_fragment));
        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welrerex.chargingpile.msg");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);
    }

    void handleVersion(VersionEntity entity) {
        // Nothing happens when there is no result or when the entity reports the installed build
        // as current.
        if (entity == null || entity.isNew()) {
            return;
        }

        //更新类型为2时直接下载，不弹更新对话框
        if ("2".equals(entity.getUpdateType())) {
            FormatUtil.getInstance().downloadApk(this, entity.getDownloadUrl());

            // 否则弹出提示更新对话框
        } else {
            showUpdateDialog(entity.getSystemVersion(), entity.getVersionDetail(), entity.getDownloadUrl());
        }
    }

    private void showUpdateDialog(String version, String desc, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_check_update, null);
        builder.setView(view);
        // show() returns the dialog now on screen; both button lambdas capture it so they can
        // dismiss it.
        final AlertDialog dialog = builder.show();
        ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
        ((TextView) view.findViewById(R.id.tv_version)).setText("v" + version);
        view.findViewById(R.id.confirm).setOnClickListener(v -> downloadUpdate(url, dialog, v));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        // Saves the session's customer id under "cust_id" every time the update dialog is shown.
        prefs.edit().putString("cust_id", UserSession.getCustId()).apply();
    }

    /**
     * 下载新版本并关闭对话框
     */
    void downloadUpdate(String url, Dialog dialog, View view) {
        FormatUtil.getInstance().downloadApk(this, url);
        dialog.dismiss();
    }
    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: lastBackPressTime 0 and a press at 10000 give a gap over 2000, so the toast
            // shows and 10000 is stored. A second press at 11500 gives 1500, not over 2000, so the
            // app exits. A press exactly 2000 later also exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
            }
            // Returning true consumes the back key, so the default back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same receiver instance that initViews registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    /**
     * 接收消息广播并通知充电页
     */
    class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; any broadcast with the registered action only
            // sets the red dot.
            chargeFragment.showMsgRedDot();
        }
    }
}
