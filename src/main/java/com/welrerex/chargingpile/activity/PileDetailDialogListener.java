/*
 * Click listener that dismisses the AlertDialog it was built with on every click, without touching
 * any activity; the clicked view is not used.
 */
package com.welrerex.chargingpile.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class PileDetailDialogListener implements View.OnClickListener {

    private final AlertDialog dialog;

    private PileDetailDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new PileDetailDialogListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
