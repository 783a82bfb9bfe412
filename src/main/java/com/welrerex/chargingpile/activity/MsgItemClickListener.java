/*
 * Forwards AdapterView item clicks to MsgActivity.onItemClick with parent, view, position and id
 * unchanged, so the handling stays in the activity while this object is what gets registered on
 * the list.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.AdapterView;

final class MsgItemClickListener implements AdapterView.OnItemClickListener {

    private final MsgActivity activity;

    private MsgItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(MsgActivity activity) {
        return new MsgItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}
