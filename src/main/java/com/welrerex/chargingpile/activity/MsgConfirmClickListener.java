package com.welrerex.chargingpile.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class MsgConfirmClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    private MsgConfirmClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(AlertDialog dialog) {
        return new MsgConfirmClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        MsgActivity.dismissDialog(dialog, v);
    }
}
