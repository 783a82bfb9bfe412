/*
 * Links pull-to-refresh on the transaction detail page to reloadFirstPage.
 */
package com.welrerex.chargingpile.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新侦听器
 *
 */
final class TransactionDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 交易明细页
     */
    private final TransactionDetailActivity activity;

    private TransactionDetailRefreshListener(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(TransactionDetailActivity activity) {
        return new TransactionDetailRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        // A pull reloads from the first page, while the load listener asks for the next one.
        activity.reloadFirstPage();
    }
}
