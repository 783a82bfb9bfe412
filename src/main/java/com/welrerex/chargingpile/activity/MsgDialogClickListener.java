package com.welrerex.chargingpile.activity;

import android.support.v7.app.a_2;
import android.view.View;

final class MsgDialogClickListener implements View.OnClickListener {

    private final MsgActivity activity;
    private final a_2 dialog;

    private MsgDialogClickListener(MsgActivity activity, a_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MsgActivity activity, a_2 dialog) {
        return new MsgDialogClickListener(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        activity.onDialogClick(dialog, v);
    }
}
