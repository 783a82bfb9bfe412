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

    private ChargeRecordDismissClickListener(android.support.v7.app.AlertDialog a2) {
        this.dialog = a2;
    }

    /**
     * Factory for a listener that holds only the help dialog.
     */
    public static View.OnClickListener create(android.support.v7.app.AlertDialog a2) {
        return new ChargeRecordDismissClickListener(a2);
    }

    @Override
    public void onClick(View v) {
        // The static close method needs no adapter instance, only the help dialog.
        ChargeRecordActivity.ChargeRecordAdapter.dismissDialog(dialog, v);
    }
}
