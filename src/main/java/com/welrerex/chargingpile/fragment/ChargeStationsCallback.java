/*
 * Passes each ResultCallback result to ChargeFragment.onStationsRefresh after casting it to
 * String, so a non-String result throws ClassCastException while null passes through as null.
 */
package com.welrerex.chargingpile.fragment;

import com.welrerex.chargingpile.d.ResultCallback;

final class ChargeStationsCallback implements ResultCallback {

    private final ChargeFragment fragment;

    private ChargeStationsCallback(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(ChargeFragment fragment) {
        return new ChargeStationsCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.onStationsRefresh((String) result);
    }
}
