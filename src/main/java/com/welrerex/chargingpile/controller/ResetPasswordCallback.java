/*
 * Volley success listener that keeps a string value given when a reset-password request is sent.
 * It hands that value back, with the response cast to String, to handleResetPasswordResponse on
 * the same ForgetPwdController.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class ResetPasswordCallback implements Response.Listener {

    private final ForgetPwdController target;
    private final String value;

    private ResetPasswordCallback(ForgetPwdController target, String value) {
        this.target = target;
        this.value = value;
    }

    public static Response.Listener create(ForgetPwdController target, String value) {
        return new ResetPasswordCallback(target, value);
    }

    @Override
    public void onResponse(Object response) {
        target.handleResetPasswordResponse(value, (String) response);
    }
}
