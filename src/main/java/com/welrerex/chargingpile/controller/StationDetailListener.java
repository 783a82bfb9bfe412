/*
 * Volley listener that casts the station-detail response to String and hands it to
 * StationDetailController.parseStationDetail; network errors bypass it and go to the controller's
 * error listener.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class StationDetailListener implements Response.Listener {
    private final StationDetailController controller;

    private StationDetailListener(StationDetailController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(StationDetailController controller) {
        return new StationDetailListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.parseStationDetail((String) o);
    }
}
