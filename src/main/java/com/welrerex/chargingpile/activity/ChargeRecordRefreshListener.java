/*
 * Links the SwipeRefreshLayout pull-to-refresh gesture to the charge record page, which resets its
 * list and reloads it.
 */
package com.welrerex.chargingpile.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 刷新相应事件
 *
 */
final class ChargeRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 充值记录页
     */
    private final ChargeRecordActivity activity;

    private ChargeRecordRefreshListener(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ChargeRecordActivity activity) {
        return new ChargeRecordRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        // A pull goes to resetAndReload rather than loadMore, so it starts over instead of
        // appending.
        activity.resetAndReload();
    }
}
