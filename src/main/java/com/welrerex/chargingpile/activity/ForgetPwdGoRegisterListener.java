/*
 * Click handler that passes the dialog it was built with, plus the clicked view, to the activity's
 * goRegister; both references are fixed by create, so a different dialog needs a new listener.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class ForgetPwdGoRegisterListener implements View.OnClickListener {
    private final android.app.Dialog dialog;
    private final com.welrerex.chargingpile.activity.ForgetPwdActivity activity;

    private ForgetPwdGoRegisterListener(ForgetPwdActivity activity, android.app.Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ForgetPwdActivity activity, android.app.Dialog dialog) {
        return new ForgetPwdGoRegisterListener(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.goRegister(dialog, v);
    }

}
