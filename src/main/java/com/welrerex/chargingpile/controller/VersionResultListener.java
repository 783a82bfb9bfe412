package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class VersionResultListener implements Response.Listener {
    private final SplashController owner;

    private VersionResultListener(SplashController owner) {
        this.owner = owner;
    }

    public static Response.Listener of(SplashController splashController) {
        return new VersionResultListener(splashController);
    }

    @Override
    public void onResponse(Object o) {
        owner.handleStationList((String) o);
    }
}
