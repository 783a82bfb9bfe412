package com.welrerex.chargingpile.activity;

final class PileDetailReloadTask implements Runnable {

    private final PileDetailActivity activity;

    private PileDetailReloadTask(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PileDetailActivity activity) {
        return new PileDetailReloadTask(activity);
    }

    @Override
    public void run() {
        activity.stopRefreshing();
    }
}
