/*
 * Volley listener that keeps the plain new password from changePassword. It passes that password,
 * along with the response cast to String, to onPasswordChanged, which stores the encoded form only
 * after the server accepts the change.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class PwdChangeListener implements Response.Listener {
    private final UpdatePwdController controller;
    private final String newPassword;

    private PwdChangeListener(UpdatePwdController controller, String pwd) {
        this.controller = controller;
        this.newPassword = pwd;
    }

    public static Response.Listener of(UpdatePwdController controller, String pwd) {
        return new PwdChangeListener(controller, pwd);
    }

    @Override
    public void onResponse(Object o) {
        controller.onPasswordChanged(newPassword, (String) o);
    }
}
