/*
 * Click listener bound to one Dialog: each click hands that dialog and the clicked view to
 * MainActivity's static dismissDialog, so the listener holds no activity reference at all.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.view.View;

final class MainDialogClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private MainDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new MainDialogClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        MainActivity.dismissDialog(dialog, v);
    }
}
