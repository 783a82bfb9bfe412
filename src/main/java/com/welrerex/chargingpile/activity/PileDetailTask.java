package com.welrerex.chargingpile.activity;

final class PileDetailTask implements Runnable {

    private final PileDetailActivity activity;

    private PileDetailTask(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PileDetailActivity activity) {
        return new PileDetailTask(activity);
    }

    @Override
    public void run() {
        activity.startRefreshing();
    }
}
