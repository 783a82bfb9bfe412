package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 退出对话框关闭点击侦听器
 *
 */
final class SettingDialogClickListener implements View.OnClickListener {

    /**
     * 设置页
     */
    private final SettingActivity activity;

    /**
     * 退出对话框
     */
    private final android.support.v7.app.AlertDialog dialog;

    private SettingDialogClickListener(SettingActivity settingActivity, android.support.v7.app.AlertDialog dialog) {
        this.activity = settingActivity;
        this.dialog = dialog;
    }

    /**
     * Factory binding one listener to the setting page and the one dialog it closes.
     */
    public static View.OnClickListener create(SettingActivity settingActivity, android.support.v7.app.AlertDialog dialog) {
        return new SettingDialogClickListener(settingActivity, dialog);
    }

    @Override
    public void onClick(View v) {
        // Both the dialog and the clicked view go to the activity, which decides how to close the
        // logout dialog.
        activity.dismissAlertDialog(dialog, v);
    }
}
