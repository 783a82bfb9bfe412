/*
 * Click listener pairing PileDetailActivity with an AlertDialog fixed at creation: each click
 * calls goToPay with that dialog and the clicked view, so the handler receives the dialog the
 * click came from.
 */
package com.welrerex.chargingpile.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class PileDetailConfirmListener implements View.OnClickListener {

    private final PileDetailActivity activity;
    private final AlertDialog dialog;

    private PileDetailConfirmListener(PileDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PileDetailActivity activity, AlertDialog dialog) {
        return new PileDetailConfirmListener(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.goToPay(dialog, v);
    }
}
