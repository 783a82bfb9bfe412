/*
 * Volley listener for the SOC query. It keeps the orderNum given to querySoc and passes it with
 * the response to handleSocResponse, which stores it when the result code is 0000.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class OrderSocCallback implements Response.Listener<String> {

	private final ChargingOrderController controller;

	private final String orderNum;

	private OrderSocCallback(ChargingOrderController controller, String orderNum) {
		this.controller = controller;
		this.orderNum = orderNum;
	}

	public static Response.Listener<String> create(ChargingOrderController controller, String orderNum) {
		return new OrderSocCallback(controller, orderNum);
	}

	@Override
	public void onResponse(final String response) {
		controller.handleSocResponse(orderNum, response);
	}

}
