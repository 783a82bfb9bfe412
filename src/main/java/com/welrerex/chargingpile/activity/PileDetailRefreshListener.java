/*
 * Adapts SwipeRefreshLayout's refresh callback to PileDetailActivity: each onRefresh from the
 * layout calls the activity's method of the same name, so the activity need not implement the
 * listener interface itself.
 */
package com.welrerex.chargingpile.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class PileDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final PileDetailActivity activity;

    private PileDetailRefreshListener(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(PileDetailActivity activity) {
        return new PileDetailRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.onRefresh();
    }
}
