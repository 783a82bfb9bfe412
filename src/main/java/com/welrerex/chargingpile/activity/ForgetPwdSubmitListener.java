/*
 * Wraps the forgot-password activity so a button can call its onSubmitClick with the clicked view;
 * the only state is the activity reference given to create, and the listener adds no checks of its
 * own.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * Second button handler on the forgot-password screen: submits the new password.
 */
final class ForgetPwdSubmitListener implements View.OnClickListener {
    private final ForgetPwdActivity activity;

    private ForgetPwdSubmitListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ForgetPwdActivity activity) {
        return new ForgetPwdSubmitListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSubmitClick(v);
    }

}
