package com.welrerex.chargingpile.activity;

final class BaseActivityTask implements Runnable {

    private final BaseActivity activity;

    private BaseActivityTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityTask(activity);
    }

    @Override
    public void run() {
        activity.dismissToast();
    }
}
