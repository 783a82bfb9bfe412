/*
 * Answers a RefreshLayout load event by asking the transaction detail page for its next page.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.view.RefreshLayout;

/**
 * 加载更多侦听器
 *
 */
final class TransactionDetailLoadMoreListener implements RefreshLayout.OnLoadListener {

    /**
     * 交易明细页
     */
    private final TransactionDetailActivity activity;

    private TransactionDetailLoadMoreListener(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    public static RefreshLayout.OnLoadListener create(TransactionDetailActivity activity) {
        return new TransactionDetailLoadMoreListener(activity);
    }

    @Override
    public void onLoad() {
        // This listener holds no paging state; each load event is passed straight to loadNextPage.
        activity.loadNextPage();
    }
}
