/*
 * Volley listener that casts the order-list response to String and forwards it to
 * ChargeRecordController.parseResponse; the controller supplies its own error listener for network
 * failures.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class ChargeRecordListener implements Response.Listener {
    private final ChargeRecordController controller;

    private ChargeRecordListener(ChargeRecordController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(ChargeRecordController controller) {
        return new ChargeRecordListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.parseResponse((String) o);
    }
}
