package com.welrerex.chargingpile.activity;

import android.support.v7.app.a_2;
import android.view.View;

final class PileDetailConfirmListener implements View.OnClickListener {

    private final PileDetailActivity activity;
    private final a_2 dialog;

    private PileDetailConfirmListener(PileDetailActivity activity, a_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PileDetailActivity activity, a_2 dialog) {
        return new PileDetailConfirmListener(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.onDialogClick(dialog, v);
    }
}
