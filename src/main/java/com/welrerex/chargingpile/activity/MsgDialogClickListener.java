/*
 * Click listener tying one AlertDialog to a MsgActivity: each click calls the activity's clearAll
 * with the dialog fixed at creation and the clicked view, and the listener adds no logic of its
 * own.
 */
package com.welrerex.chargingpile.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class MsgDialogClickListener implements View.OnClickListener {

    private final MsgActivity activity;
    private final AlertDialog dialog;

    private MsgDialogClickListener(MsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MsgActivity activity, AlertDialog dialog) {
        return new MsgDialogClickListener(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.clearAll(dialog, v);
    }
}
