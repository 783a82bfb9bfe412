/*
 * Volley success listener for the SMS code request. It passes the response, cast to String, to
 * RegisterController.handleVerifyCode.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 获取验证码返回数据
 *
 */
final class VerifyCodeCallback implements Response.Listener {

    private final RegisterController controller;

    private VerifyCodeCallback(RegisterController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(RegisterController controller) {
        return new VerifyCodeCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleVerifyCode((String) o);
    }
}
