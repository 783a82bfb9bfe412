/*
 * Volley success listener bound to one CouponCountController. It casts the response to String and
 * passes it to parseCouponTotal.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class CouponCountResponseListener implements Response.Listener {

    private final CouponCountController controller;

    private CouponCountResponseListener(CouponCountController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(CouponCountController controller) {
        return new CouponCountResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.parseCouponTotal((String) response);
    }
}
