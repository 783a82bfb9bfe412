/*
 * Forwards AdapterView long clicks to MsgActivity.onItemLongClick with all four arguments
 * unchanged.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.AdapterView;

final class MsgItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MsgActivity activity;

    private MsgItemLongClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemLongClickListener create(MsgActivity activity) {
        return new MsgItemLongClickListener(activity);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity's boolean is returned as is; under the Android contract, true marks the
        // long click as consumed.
        return activity.onItemLongClick(parent, view, position, id);
    }
}
