/*
 * Runnable that calls MsgActivity's showRefreshing when run, letting that call be queued or posted
 * rather than made directly.
 */
package com.welrerex.chargingpile.activity;

final class MsgRefreshTask implements Runnable {

    private final MsgActivity activity;

    private MsgRefreshTask(MsgActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MsgActivity activity) {
        return new MsgRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.showRefreshing();
    }
}
