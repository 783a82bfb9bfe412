/*
 * Volley success listener bound to one PayController. It casts the response to String and passes
 * it to parseOrderCoupon, which posts the order's coupon to the pay screen's handler.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class OrderCouponResponseListener implements Response.Listener {

    private final PayController controller;

    private OrderCouponResponseListener(PayController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(PayController controller) {
        return new OrderCouponResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.parseOrderCoupon((String) response);
    }
}
