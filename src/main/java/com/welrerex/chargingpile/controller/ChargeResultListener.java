/*
 * Volley listener for every payment service response; it casts the response to String and hands it
 * to ChargeController.handlePayResponse, which forwards successful bodies to the callback.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class ChargeResultListener implements Response.Listener {
    private final ChargeController controller;

    private ChargeResultListener(ChargeController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(ChargeController controller) {
        return new ChargeResultListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handlePayResponse((String) o);
    }
}
