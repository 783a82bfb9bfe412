/*
 * Click listener that calls dismiss on the android.app.Dialog it was created with on every click;
 * the clicked view is unused and no activity is referenced.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.view.View;

final class PileDetailDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    private PileDetailDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new PileDetailDismissListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
