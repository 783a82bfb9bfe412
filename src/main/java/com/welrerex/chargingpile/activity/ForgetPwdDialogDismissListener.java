/*
 * Click handler that passes the stored dialog and the clicked view to the forgot-password screen's
 * static dismissDialog, so no activity reference is kept, only the dialog.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class ForgetPwdDialogDismissListener implements View.OnClickListener {
    private final android.app.Dialog dialog;

    private ForgetPwdDialogDismissListener(android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(android.app.Dialog dialog) {
        return new ForgetPwdDialogDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        ForgetPwdActivity.dismissDialog(dialog, v);
    }

}
