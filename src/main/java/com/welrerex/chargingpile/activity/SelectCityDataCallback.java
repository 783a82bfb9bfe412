/*
 * ResultCallback that passes each result to SelectCityActivity's updateProvinces.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.d.ResultCallback;

import java.util.List;

final class SelectCityDataCallback implements ResultCallback {

    private final SelectCityActivity activity;

    private SelectCityDataCallback(SelectCityActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(SelectCityActivity activity) {
        return new SelectCityDataCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        // The raw List cast checks only that the result is a List, not its element type; null
        // passes through unchanged.
        activity.updateProvinces((List) result);
    }
}
