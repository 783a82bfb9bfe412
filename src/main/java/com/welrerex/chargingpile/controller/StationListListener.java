/*
 * Volley listener that casts its response to String and forwards it to the owning
 * SplashController's handleStationList; it holds no state apart from that owner.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class StationListListener implements Response.Listener {
    private final SplashController owner;

    private StationListListener(SplashController owner) {
        this.owner = owner;
    }

    public static Response.Listener of(SplashController splashController) {
        return new StationListListener(splashController);
    }

    @Override
    public void onResponse(Object o) {
        owner.handleStationList((String) o);
    }
}
