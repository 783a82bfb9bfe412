package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * Second button handler on the forgot-password screen: submits the new password.
 */
final class ForgetPwdSecondClickListener implements View.OnClickListener {
    private final ForgetPwdActivity activity;

    private ForgetPwdSecondClickListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ForgetPwdActivity activity) {
        return new ForgetPwdSecondClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSubmitClick(v);
    }

}
