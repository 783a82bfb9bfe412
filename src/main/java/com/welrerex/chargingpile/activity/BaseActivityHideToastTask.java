/*
 * Wraps a BaseActivity in a Runnable whose run calls the activity's dismissToast, so that call can
 * be posted or scheduled as a task rather than made directly.
 */
package com.welrerex.chargingpile.activity;

final class BaseActivityHideToastTask implements Runnable {

    private final BaseActivity activity;

    private BaseActivityHideToastTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityHideToastTask(activity);
    }

    @Override
    public void run() {
        activity.dismissToast();
    }
}
