/*
 * Takes an untyped result and casts it to VersionEntity before handing it to the home screen's
 * handleVersion; a result of any other type makes the cast throw ClassCastException.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.bean.VersionEntity;
import com.welrerex.chargingpile.d.ResultCallback;

final class HomeVersionCallback implements ResultCallback {
    private final HomeActivity activity;

    private HomeVersionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(HomeActivity activity) {
        return new HomeVersionCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        activity.handleVersion((VersionEntity) result);
    }

}
