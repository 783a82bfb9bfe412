/*
 * Volley success listener for a login. It carries the account and plain password through the
 * request so that handleLogin can save them once the server accepts the login.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 *登录界面返回数据
 *<p>
 *详见
 *{@link RegisterController#handleLogin(String, String, String)}
 *
 */
final class LoginCallback implements Response.Listener {

    private final RegisterController controller;

    /**
     * Both values are captured when the request is sent, because the response alone does not carry
     * them back.
     */
    private final String account;

    private final String password;

    private LoginCallback(RegisterController controller, String account, String password) {
        this.controller = controller;
        this.account = account;
        this.password = password;
    }

    public static Response.Listener of(RegisterController controller, String account, String password) {
        return new LoginCallback(controller, account, password);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleLogin(account, password, (String) o);
    }
}
