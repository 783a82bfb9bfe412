/*
 * Holds one dialog from create and calls its dismiss on every click, so the same listener can
 * serve any button that should only close that dialog.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * Closes the home screen dialog; no activity is kept.
 */
final class HomeDialogDismissListener implements View.OnClickListener {
    private final android.app.Dialog dialog;

    private HomeDialogDismissListener(android.app.Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(android.app.Dialog dialog) {
        return new HomeDialogDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
