package com.welrerex.chargingpile.activity;

import android.support.v7.app.a_2;
import android.view.View;

final class MsgConfirmClickListener implements View.OnClickListener {

    private final a_2 dialog;

    private MsgConfirmClickListener(a_2 dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(a_2 dialog) {
        return new MsgConfirmClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        MsgActivity.closeDialog(dialog, v);
    }
}
