/*
 * Adapts RefreshLayout's load callback to PileDetailActivity: each onLoad event calls the
 * activity's onLoadMore, keeping the load handling in the activity while this object is the one
 * registered.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.view.RefreshLayout;

final class PileDetailLoadMoreListener implements RefreshLayout.OnLoadListener {

    private final PileDetailActivity activity;

    private PileDetailLoadMoreListener(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static RefreshLayout.OnLoadListener create(PileDetailActivity activity) {
        return new PileDetailLoadMoreListener(activity);
    }

    @Override
    public void onLoad() {
        activity.onLoadMore();
    }
}
