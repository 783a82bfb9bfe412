/*
 * Volley success listener for the splash screen's login. It passes the response, cast to String,
 * to SplashController.handleLogin.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 登录界面返回数据
 * <p>
 *
 * 详见{@link SplashController#handleLogin(String)}
 */
final class SplashCallback implements Response.Listener {

    private final SplashController controller;

    private SplashCallback(SplashController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(SplashController controller) {
        return new SplashCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleLogin((String) o);
    }
}
