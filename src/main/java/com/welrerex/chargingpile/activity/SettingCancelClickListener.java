/*
 * Closes the version update dialog on click through SettingActivity's static dismissDialog.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 版本更新关闭侦听器
 *
 */
final class SettingCancelClickListener implements View.OnClickListener {

    /**
     * 更新对话框
     */
    private final Dialog dialog;

    /**
     * Holds a plain Dialog, which goes to dismissDialog, while the AlertDialog listener uses
     * dismissAlertDialog.
     */
    private SettingCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new SettingCancelClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        SettingActivity.dismissDialog(dialog, v);
    }
}
