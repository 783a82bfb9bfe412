package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.dialog.ListDialogFragment;

final class MsgPageCallback implements ListDialogFragment.ItemSelectListener {

    private final MsgActivity activity;
    private final int position;

    private MsgPageCallback(MsgActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static ListDialogFragment.ItemSelectListener create(MsgActivity activity, int position) {
        return new MsgPageCallback(activity, position);
    }

    @Override
    public void onItemSelected(int index) {
        activity.deleteMsg(position, index);

    }
}
