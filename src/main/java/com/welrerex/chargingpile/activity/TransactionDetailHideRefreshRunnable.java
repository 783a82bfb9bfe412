package com.welrerex.chargingpile.activity;

/**
 * 重新刷新线程
 *
 */
final class TransactionDetailHideRefreshRunnable implements Runnable {

    /**
     * 交易明细页
     */
    private final TransactionDetailActivity activity;

    /**
     * This task is paired with TransactionDetailShowRefreshRunnable, and each holds the page
     * strongly until the task object is dropped.
     */
    private TransactionDetailHideRefreshRunnable(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory for the task that hides the refresh indicator.
     */
    public static Runnable create(TransactionDetailActivity activity) {
        return new TransactionDetailHideRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // It only hides the refreshing indicator on the detail
        // page.
        activity.hideRefreshing();
    }
}
