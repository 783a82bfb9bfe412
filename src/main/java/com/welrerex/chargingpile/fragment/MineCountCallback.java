/*
 * Adapts a raw ResultCallback to MineFragment by casting each result to Integer and passing it as
 * the coupon count; a result of any other type throws ClassCastException.
 */
package com.welrerex.chargingpile.fragment;

import com.welrerex.chargingpile.d.ResultCallback;

final class MineCountCallback implements ResultCallback {
    private final MineFragment fragment;

    private MineCountCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(MineFragment fragment) {
        return new MineCountCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.setCouponNum((Integer) result);
    }
}
