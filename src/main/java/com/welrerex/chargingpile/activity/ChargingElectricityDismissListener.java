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

    private ChargingElectricityDismissListener(android.support.v7.app.AlertDialog a2) {
        this.dialog = a2;
    }

    /**
     * Factory for a listener holding only the confirm dialog.
     */
    public static View.OnClickListener create(android.support.v7.app.AlertDialog a2) {
        return new ChargingElectricityDismissListener(a2);
    }

    @Override
    public void onClick(View v) {
        // The static close method holds only the dialog, not the activity.
        ChargingElectricityActivity.dismissDialog(dialog, v);
    }
}
