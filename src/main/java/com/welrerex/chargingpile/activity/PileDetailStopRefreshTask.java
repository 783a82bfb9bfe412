/*
 * Runnable that calls PileDetailActivity's stopRefreshing when run, letting that call be posted or
 * scheduled as a task.
 */
package com.welrerex.chargingpile.activity;

final class PileDetailStopRefreshTask implements Runnable {

    private final PileDetailActivity activity;

    private PileDetailStopRefreshTask(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PileDetailActivity activity) {
        return new PileDetailStopRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.stopRefreshing();
    }
}
