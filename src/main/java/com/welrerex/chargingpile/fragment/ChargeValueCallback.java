package com.welrerex.chargingpile.fragment;

import com.welrerex.chargingpile.d.ResultCallback;

final class ChargeValueCallback implements ResultCallback {

    private final ChargeFragment fragment;

    private ChargeValueCallback(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(ChargeFragment fragment) {
        return new ChargeValueCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // Any non-String result throws ClassCastException here; null passes through.
        fragment.onStationsRefresh((String) result);
    }
}
