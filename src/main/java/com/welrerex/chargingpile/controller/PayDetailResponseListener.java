/*
 * Volley success listener bound to one PayController. It casts the response to String and passes
 * it to parseOrderDetail, which posts the order detail to the pay screen.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class PayDetailResponseListener implements Response.Listener {

    private final PayController controller;

    private PayDetailResponseListener(PayController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(PayController controller) {
        return new PayDetailResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.parseOrderDetail((String) response);
    }
}
