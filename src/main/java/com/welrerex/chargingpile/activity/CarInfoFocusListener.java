/*
 * Hands every focus change of a car info view to CarInfoActivity.toggleHint; the same stateless
 * instance is always returned.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 汽车信息Focus变化event
 *
 */
final class CarInfoFocusListener implements View.OnFocusChangeListener {

    /**
     * 全局focus侦听器
     */
    private static final CarInfoFocusListener instance = new CarInfoFocusListener();

    private CarInfoFocusListener() {}

    /**
     * Returns the shared instance, so every caller gets one listener, which is enough because it
     * holds no state.
     */
    public static View.OnFocusChangeListener create() { return instance; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CarInfoActivity.toggleHint(v, hasFocus);
    }
}
