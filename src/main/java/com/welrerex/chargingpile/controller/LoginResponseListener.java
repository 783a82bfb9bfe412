/*
 * Volley success listener that keeps the account and plain password of one login attempt. It
 * passes them, with the response cast to String, to handleLoginResult, which needs them to save
 * the credentials only after the server accepts them.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class LoginResponseListener implements Response.Listener {

    private final LoginController controller;
    private final String account;
    private final String password;

    private LoginResponseListener(LoginController controller, String account, String password) {
        this.controller = controller;
        this.account = account;
        this.password = password;
    }

    public static Response.Listener create(LoginController controller, String account, String password) {
        return new LoginResponseListener(controller, account, password);
    }

    @Override
    public void onResponse(Object response) {
        controller.handleLoginResult(account, password, (String) response);
    }
}
