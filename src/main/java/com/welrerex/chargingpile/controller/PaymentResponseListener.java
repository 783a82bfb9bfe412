/*
 * Volley success listener shared by every payment channel of one PayController. It casts the
 * response to String and passes it to parsePayment.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class PaymentResponseListener implements Response.Listener {

    private final PayController controller;

    private PaymentResponseListener(PayController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(PayController controller) {
        return new PaymentResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.parsePayment((String) response);
    }
}
