/*
 * Closes the end-charging confirmation dialog on click through the charging page's static
 * dismissDialog, passing the captured dialog and the clicked view.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 关闭对话框侦听器
 *
 */
final class ChargingElectricityDismissListener implements View.OnClickListener {

    /**
     * 确认结束充电对话框
     */
    private final android.support.v7.app.AlertDialog dialog;

    private ChargingElectricityDismissListener(android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(android.support.v7.app.AlertDialog dialog) {
        return new ChargingElectricityDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        // No activity instance is needed for this static call.
        ChargingElectricityActivity.dismissDialog(dialog, v);
    }
}
