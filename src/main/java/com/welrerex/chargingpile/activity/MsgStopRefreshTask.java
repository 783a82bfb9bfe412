/*
 * Runnable that calls MsgActivity's stopRefresh when run, so the stop can be queued or posted like
 * any other task.
 */
package com.welrerex.chargingpile.activity;

final class MsgStopRefreshTask implements Runnable {

    private final MsgActivity activity;

    private MsgStopRefreshTask(MsgActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MsgActivity activity) {
        return new MsgStopRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.stopRefresh();
    }
}
