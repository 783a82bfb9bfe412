/*
 * Volley listener for the order-list request. It holds the orderId from queryOrderList and returns
 * it with the response, so handleOrderListResponse saves that same ID in the activity's prefs.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class OrderListCallback implements Response.Listener<String> {

	private final ChargingOrderController controller;

	private final String orderId;

	private OrderListCallback(ChargingOrderController controller, String orderId) {
		this.controller = controller;
		this.orderId = orderId;
	}

	public static Response.Listener<String> create(ChargingOrderController controller, String orderId) {
		return new OrderListCallback(controller, orderId);
	}

	@Override
	public void onResponse(final String response) {
		controller.handleOrderListResponse(orderId, response);
	}

}
