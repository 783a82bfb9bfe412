/*
 * Runnable that ends the charge record page's refresh by calling stopRefresh each time it runs.
 */
package com.welrerex.chargingpile.activity;

/**
 * 充值记录重新载入任务
 *
 */
final class ChargeRecordStopRefreshRunnable implements Runnable {

    /**
     * 充值记录页
     */
    private final ChargeRecordActivity activity;
    private ChargeRecordStopRefreshRunnable(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call binds a new task to the given page.
     */
    public static Runnable create(ChargeRecordActivity activity) {
        return new ChargeRecordStopRefreshRunnable(activity);
    }

    @Override
    public void run() {
        // It only stops the refresh indicator.
        activity.stopRefresh();
    }
}
