/*
 * Volley listener that casts the APP_ORDER_CLOSED response to String and passes it to
 * onCancelOrderResult; a non-String response would throw ClassCastException.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class CloseOrderListener implements Response.Listener {
    private final ChargeSettingController controller;

    private CloseOrderListener(ChargeSettingController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(ChargeSettingController controller) {
        return new CloseOrderListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.onCancelOrderResult((String) o);
    }
}
