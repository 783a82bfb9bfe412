/*
 * Closes a settings page alert dialog on click through SettingActivity's static
 * dismissAlertDialog, with the captured dialog and the clicked view.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 设置页提示对话框关闭侦听器
 *
 */
final class SettingAlertClickListener implements View.OnClickListener {

    /**
     * 提示对话框
     */
    private final android.support.v7.app.AlertDialog dialog;

    private SettingAlertClickListener(android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(android.support.v7.app.AlertDialog dialog) {
        return new SettingAlertClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // Only the dialog captured at creation is passed; no activity instance is held.
        SettingActivity.dismissAlertDialog(dialog, v);
    }
}
