/*
 * Volley response listener that carries the pay type and client IP from pay to onOrderCreated, so
 * the payment stage uses the same choices that created the order. The response is cast to String,
 * so any other type raises ClassCastException.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class ChargeListener implements Response.Listener {
    private final ChargeController controller;
    private final int payType;
    private final String clientIp;

    private ChargeListener(ChargeController controller, int payType, String clientIp) {
        this.controller = controller;
        this.payType = payType;
        this.clientIp = clientIp;
    }

    public static Response.Listener of(ChargeController controller, int payType, String clientIp) {
        return new ChargeListener(controller, payType, clientIp);
    }

    @Override
    public void onResponse(Object o) {
        controller.onOrderCreated(payType, clientIp, (String) o);
    }
}
