/*
 * Bridges the refresh layout's load-more event to the coupon screen by calling the activity's
 * loadMore once per event; the listener keeps no state beyond the activity reference.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.view.RefreshLayout;

final class CouponLoadMoreListener implements RefreshLayout.OnLoadListener {
    private final CouponActivity activity;

    private CouponLoadMoreListener(CouponActivity activity) {
        this.activity = activity;
    }

    public static RefreshLayout.OnLoadListener create(CouponActivity activity) {
        return new CouponLoadMoreListener(activity);
    }

    @Override
    public void onLoad() {
        activity.loadMore();
    }

}
