/*
 * Wraps the forgot-password activity so a button can call its onSendCodeClick with the clicked
 * view; the only state is the activity reference given to create, and the listener adds no checks
 * of its own.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * First button handler on the forgot-password screen: sends the verification code.
 */
final class ForgetPwdSendCodeListener implements View.OnClickListener {
    private final ForgetPwdActivity activity;

    private ForgetPwdSendCodeListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ForgetPwdActivity activity) {
        return new ForgetPwdSendCodeListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSendCodeClick(v);
    }

}
