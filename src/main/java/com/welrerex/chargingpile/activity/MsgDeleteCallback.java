/*
 * Item-select listener for a ListDialogFragment that remembers the list position it was created
 * for.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.dialog.ListDialogFragment;

final class MsgDeleteCallback implements ListDialogFragment.ItemSelectListener {

    private final MsgActivity activity;
    private final int position;

    private MsgDeleteCallback(MsgActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static ListDialogFragment.ItemSelectListener create(MsgActivity activity, int position) {
        return new MsgDeleteCallback(activity, position);
    }

    @Override
    public void onItemSelected(int index) {
        // Position is fixed when the listener is built and index is the item chosen in the dialog;
        // deleteMsg receives them in that order.
        activity.deleteMsg(position, index);

    }
}
