/*
 * Click listener holding one AlertDialog: each click passes that dialog and the clicked view to
 * MsgActivity's static dismissDialog, so no MsgActivity instance is needed.
 */
package com.welrerex.chargingpile.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class MsgCancelClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    private MsgCancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new MsgCancelClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        MsgActivity.dismissDialog(dialog, v);
    }
}
