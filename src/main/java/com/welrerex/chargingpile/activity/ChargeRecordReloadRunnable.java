package com.welrerex.chargingpile.activity;

/**
 * 充值记录重新载入任务
 *
 */
final class ChargeRecordReloadRunnable implements Runnable {

    /**
     * 充值记录页
     */
    private final ChargeRecordActivity activity;
    private ChargeRecordReloadRunnable(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory for the task that stops the refresh.
     */
    public static Runnable create(ChargeRecordActivity activity) {
        return new ChargeRecordReloadRunnable(activity);
    }

    @Override
    public void run() {
        // Despite being named a reload task, it only stops the refresh indicator.
        activity.stopRefresh();
    }
}
