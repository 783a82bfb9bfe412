package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * Forwards a click on the balance inquiry screen to the activity's recharge click.
 */
final class BalanceInquiryClickListener implements View.OnClickListener {
    private final BalanceInquiryActivity activity;

    private BalanceInquiryClickListener(BalanceInquiryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BalanceInquiryActivity activity) {
        return new BalanceInquiryClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onRechargeClick(v);
    }

}
