/*
 * Closes a charge setting AlertDialog on click through the activity's static dismissDialog, given
 * the captured dialog and the clicked view.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 充电设置对话框关闭侦听器
 *
 */
final class ChargeSettingDismissListener implements View.OnClickListener {

    /**
     * 充电设置对话框
     */
    private final android.support.v7.app.AlertDialog dialog;

    private ChargeSettingDismissListener(android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(android.support.v7.app.AlertDialog dialog) {
        return new ChargeSettingDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // Being static, the call needs no activity reference; only the dialog bound at creation is
        // passed.
        ChargeSettingActivity.dismissDialog(dialog, v);
    }
}
