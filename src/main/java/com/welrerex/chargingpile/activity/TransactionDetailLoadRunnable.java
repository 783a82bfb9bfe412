package com.welrerex.chargingpile.activity;

/**
 * 载入线程
 *
 */
final class TransactionDetailLoadRunnable implements Runnable {

    /**
     * 交易明细页
     */
    private final TransactionDetailActivity activity;

    private TransactionDetailLoadRunnable(TransactionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory for the task that shows the refresh indicator.
     */
    public static Runnable create(TransactionDetailActivity activity) {
        return new TransactionDetailLoadRunnable(activity);
    }

    @Override
    public void run() {
        // Despite being named a load task, it only shows the refreshing indicator on the detail
        // page.
        activity.showRefreshing();
    }
}
