/*
 * Casts each untyped result to VersionEntity and hands it to the main screen's handleVersionInfo;
 * a result of any other type makes the cast throw ClassCastException before the activity sees it.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.bean.VersionEntity;
import com.welrerex.chargingpile.d.ResultCallback;

final class MainVersionCallback implements ResultCallback {
    private final MainActivity activity;

    private MainVersionCallback(MainActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(MainActivity activity) {
        return new MainVersionCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        activity.handleVersionInfo((VersionEntity) result);
    }

}
