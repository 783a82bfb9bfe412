/*
 * Holds the detail activity and, on each swipe refresh, calls its initData directly, so everything
 * that method sets up runs again on every pull; the listener itself keeps no refresh state.
 */
package com.welrerex.chargingpile.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-down refresh on the detail screen reruns the activity's whole initData.
 */
final class IllegalDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final IllegalDetailActivity activity;

    private IllegalDetailRefreshListener(IllegalDetailActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(IllegalDetailActivity activity) {
        return new IllegalDetailRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.initData();
    }

}
