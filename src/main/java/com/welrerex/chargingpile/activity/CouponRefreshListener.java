/*
 * Turns a swipe-to-refresh gesture on the coupon screen into a call to the activity's refreshData;
 * the listener holds only the activity and does no work of its own.
 */
package com.welrerex.chargingpile.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class CouponRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CouponActivity activity;

    private CouponRefreshListener(CouponActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(CouponActivity activity) {
        return new CouponRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.refreshData();
    }

}
