package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 放弃预约侦听器
 *
 */
final class ChargeSettingClickListener implements View.OnClickListener {

    /**
     * 充电设置Activity
     */
    private final ChargeSettingActivity activity;

    private ChargeSettingClickListener(ChargeSettingActivity chargeSettingActivity) {
        this.activity = chargeSettingActivity;
    }

    /**
     * Factory binding the cancel listener to one charge setting page.
     */
    public static View.OnClickListener create(ChargeSettingActivity chargeSettingActivity) {
        return new ChargeSettingClickListener(chargeSettingActivity);
    }

    @Override
    public void onClick(View v) {
        // Clicking here cancels the reservation through the activity, passing along the clicked
        // view.
        activity.cancelOrder(v);
    }
}
