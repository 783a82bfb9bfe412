/*
 * Volley listener that hands each coupon response string to
 * CouponController.handleCouponsResponse, which parses it and updates the controller's page count.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class CouponCallback implements Response.Listener<String> {

	private final CouponController controller;

	private CouponCallback(CouponController controller) {
		this.controller = controller;
	}

	public static Response.Listener<String> create(CouponController controller) {
		return new CouponCallback(controller);
	}

	@Override
	public void onResponse(final String response) {
		controller.handleCouponsResponse(response);
	}

}
