/*
 * Runnable that calls the coupon screen's hideRefreshing when run, so that call can be posted or
 * delayed instead of made directly.
 */
package com.welrerex.chargingpile.activity;

final class CouponHideRefreshTask implements Runnable {
    private final CouponActivity activity;

    private CouponHideRefreshTask(CouponActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(CouponActivity activity) {
        return new CouponHideRefreshTask(activity);
    }

    @Override
    public void run() {
        activity.hideRefreshing();
    }

}
