/*
 * Volley success listener for an order detail request. It passes the response, cast to String, to
 * PayResultDetailController.handleOrderDetail.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 支付详情页面返回数据
 *
 */
final class OrderDetailCallback implements Response.Listener {

    private final PayResultDetailController controller;

    private OrderDetailCallback(PayResultDetailController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(PayResultDetailController controller) {
        return new OrderDetailCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleOrderDetail((String) o);
    }
}
