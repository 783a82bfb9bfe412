/*
 * Sends a click on the give-up-reservation control to the charge setting page's cancelOrder,
 * passing the clicked view.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 放弃预约侦听器
 *
 */
final class ChargeSettingCancelOrderListener implements View.OnClickListener {

    /**
     * 充电设置Activity
     */
    private final ChargeSettingActivity activity;

    private ChargeSettingCancelOrderListener(ChargeSettingActivity chargeSettingActivity) {
        this.activity = chargeSettingActivity;
    }

    public static View.OnClickListener create(ChargeSettingActivity chargeSettingActivity) {
        return new ChargeSettingCancelOrderListener(chargeSettingActivity);
    }

    @Override
    public void onClick(View v) {
        // The activity does the cancelling; this listener keeps only the page reference.
        activity.cancelOrder(v);
    }
}
