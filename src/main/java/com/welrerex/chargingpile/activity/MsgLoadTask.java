package com.welrerex.chargingpile.activity;

final class MsgLoadTask implements Runnable {

    private final MsgActivity activity;

    private MsgLoadTask(MsgActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MsgActivity activity) {
        return new MsgLoadTask(activity);
    }

    @Override
    public void run() {
        activity.stopRefresh();
    }
}
