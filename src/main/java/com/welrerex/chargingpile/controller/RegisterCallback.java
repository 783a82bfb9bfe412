/*
 * Volley success listener for registration. It keeps the account and plain password so that
 * handleRegister can log in with them straight away.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 *注册界面返回数据
 *<p>
 *详见
 *{@link RegisterController#handleRegister(String, String, String)}
 */
final class RegisterCallback implements Response.Listener {

    private final RegisterController controller;

    /**
     * The account and password are captured at request time, because registration success leads to
     * a login that needs both values again.
     */
    private final String account;

    private final String password;

    private RegisterCallback(RegisterController controller, String account, String password) {
        this.controller = controller;
        this.account = account;
        this.password = password;
    }

    public static Response.Listener of(RegisterController controller, String account, String password) {
        return new RegisterCallback(controller, account, password);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleRegister(account, password, (String) o);
    }
}
