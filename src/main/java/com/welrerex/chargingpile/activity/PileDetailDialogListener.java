package com.welrerex.chargingpile.activity;

import android.support.v7.app.a_2;
import android.view.View;

final class PileDetailDialogListener implements View.OnClickListener {

    private final a_2 dialog;

    private PileDetailDialogListener(a_2 dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(a_2 dialog) {
        return new PileDetailDialogListener(dialog);
    }

    @Override
    public void onClick(View v) {
        PileDetailActivity.closeDialog(dialog, v);
    }
}
