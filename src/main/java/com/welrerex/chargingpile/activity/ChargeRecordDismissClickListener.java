/*
 * Closes a charge record help dialog on click by passing the captured dialog and the clicked view
 * to the adapter's static dismissDialog.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 关闭帮助对话框侦听器
 *
 */
final class ChargeRecordDismissClickListener implements View.OnClickListener {

    /**
     * 帮助对话框
     */
    private final android.support.v7.app.AlertDialog dialog;

    private ChargeRecordDismissClickListener(android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(android.support.v7.app.AlertDialog dialog) {
        return new ChargeRecordDismissClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // The static call needs no adapter instance; only the dialog captured at creation is used.
        ChargeRecordActivity.ChargeRecordAdapter.dismissDialog(dialog, v);
    }
}
