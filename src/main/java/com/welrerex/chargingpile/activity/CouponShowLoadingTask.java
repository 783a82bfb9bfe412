/*
 * Runnable that calls the coupon screen's showRefreshing when run, so the spinner can be started
 * from a posted or delayed task.
 */
package com.welrerex.chargingpile.activity;

final class CouponShowLoadingTask implements Runnable {
    private final CouponActivity activity;

    private CouponShowLoadingTask(CouponActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(CouponActivity activity) {
        return new CouponShowLoadingTask(activity);
    }

    @Override
    public void run() {
        activity.showRefreshing();
    }

}
