package com.welrerex.chargingpile.activity;

/**
 * 载入线程
 *
 */
final class TransactionDetailShowRefreshRunnable implements Runnable {

    /**
     * 交易明细页
     */
    private final TransactionDetailActivity activity;

    /**
     * This task is paired with TransactionDetailHideRefreshRunnable, and each holds the page
     * strongly until the task object is dropped.
     */
    private TransactionDetailShowRefreshRunnable(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory for the task that shows the refresh indicator.
     */
    public static Runnable create(TransactionDetailActivity activity) {
        return new TransactionDetailShowRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // It only shows the refreshing indicator on the detail
        // page.
        activity.showRefreshing();
    }
}
