/*
 * ResultCallback that hands each result to PileDetailActivity's showStationDetail.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.bean.StationDetail;
import com.welrerex.chargingpile.d.ResultCallback;

final class PileDetailCallback implements ResultCallback {

    private final PileDetailActivity activity;

    private PileDetailCallback(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(PileDetailActivity activity) {
        return new PileDetailCallback(activity);
    }

    @Override
    public void onResult(Object result) {
        // The cast requires a StationDetail: any other type throws ClassCastException here, while
        // null passes through unchanged.
        activity.showStationDetail((StationDetail) result);
    }
}
