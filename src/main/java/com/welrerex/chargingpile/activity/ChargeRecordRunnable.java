/*
 * Runnable that calls the charge record page's startRefresh each time it runs; it holds only the
 * page.
 */
package com.welrerex.chargingpile.activity;

/**
 * 充值记录载入任务
 *
 */
final class ChargeRecordRunnable implements Runnable {

    /**
     * 充值记录页
     */
    private final ChargeRecordActivity activity;
    private ChargeRecordRunnable(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ChargeRecordActivity activity) {
        return new ChargeRecordRunnable(activity);
    }

    @Override
    public void run() {
        activity.startRefresh();
    }
}
