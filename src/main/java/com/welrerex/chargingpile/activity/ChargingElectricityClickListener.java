/*
 * Handles a button in the end-charging dialog by telling the charging page whether ending was
 * confirmed, with the dialog and the clicked view.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 结束充电对话框点击侦听器
 *
 */
final class ChargingElectricityClickListener implements View.OnClickListener {

    /**
     * 充电中页
     */
    private final ChargingElectricityActivity activity;

    /**
     * 是否确认结束充电
     */
    private final boolean endCharge;

    /**
     * 结束充电对话框
     */
    private final android.support.v7.app.AlertDialog dialog;

    private ChargingElectricityClickListener(ChargingElectricityActivity activity, boolean endCharge, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.endCharge = endCharge;
        this.dialog = dialog;
    }

    /**
     * The flag is fixed per listener: create(page, true, dialog) makes each click call
     * onEndConfirm(true, dialog, v), while create(page, false, dialog) passes false for the same
     * dialog.
     */
    public static View.OnClickListener create(ChargingElectricityActivity activity, boolean endCharge, android.support.v7.app.AlertDialog dialog) {
        return new ChargingElectricityClickListener(activity, endCharge, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.onEndConfirm(endCharge, dialog, v);
    }
}
