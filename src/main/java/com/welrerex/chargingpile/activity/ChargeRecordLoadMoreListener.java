/*
 * Answers a RefreshLayout load event by asking the charge record page to load more records.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.view.RefreshLayout;

/**
 * 上拉载入相应事件
 *
 */
final class ChargeRecordLoadMoreListener implements RefreshLayout.OnLoadListener {

    /**
     * 充值记录页
     */
    private final ChargeRecordActivity activity;

    private ChargeRecordLoadMoreListener(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    public static RefreshLayout.OnLoadListener create(ChargeRecordActivity activity) {
        return new ChargeRecordLoadMoreListener(activity);
    }

    @Override
    public void onLoad() {
        // This class keeps no paging state; each load event is passed straight on.
        activity.loadMore();
    }
}
