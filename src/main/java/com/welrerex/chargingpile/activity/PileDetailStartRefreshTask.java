/*
 * Runnable that calls PileDetailActivity's startRefreshing when run, so that call can be posted or
 * scheduled as a task rather than made directly.
 */
package com.welrerex.chargingpile.activity;

final class PileDetailStartRefreshTask implements Runnable {

    private final PileDetailActivity activity;

    private PileDetailStartRefreshTask(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PileDetailActivity activity) {
        return new PileDetailStartRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.startRefreshing();
    }
}
