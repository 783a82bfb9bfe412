/*
 * Adapts SwipeRefreshLayout's refresh callback to MsgActivity: each onRefresh from the layout
 * calls the activity's refreshData, and the activity need not implement the listener interface
 * itself.
 */
package com.welrerex.chargingpile.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class MsgRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final MsgActivity activity;

    private MsgRefreshListener(MsgActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(MsgActivity activity) {
        return new MsgRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }
}
