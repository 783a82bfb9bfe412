/*
 * Adapts RefreshLayout's load callback to MsgActivity: each onLoad event calls the activity's
 * loadMore, so registering this object is what wires the load trigger to the activity.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.view.RefreshLayout;

final class MsgLoadMoreListener implements RefreshLayout.OnLoadListener {

    private final MsgActivity activity;

    private MsgLoadMoreListener(MsgActivity activity) {
        this.activity = activity;
    }

    public static RefreshLayout.OnLoadListener create(MsgActivity activity) {
        return new MsgLoadMoreListener(activity);
    }

    @Override
    public void onLoad() {
        activity.loadMore();
    }
}
