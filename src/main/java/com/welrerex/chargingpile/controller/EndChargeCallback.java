/*
 * Volley listener for the end-charge request. It keeps the endCharge flag and passes it back with
 * the response, so handleEndChargeResponse knows whether to call the callback or close the
 * activity.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class EndChargeCallback implements Response.Listener<String> {

	private final ChargingOrderController controller;

	private final boolean endCharge;

	private EndChargeCallback(ChargingOrderController controller, boolean endCharge) {
		this.controller = controller;
		this.endCharge = endCharge;
	}

	public static Response.Listener<String> create(ChargingOrderController controller, boolean endCharge) {
		return new EndChargeCallback(controller, endCharge);
	}

	@Override
	public void onResponse(final String response) {
		controller.handleEndChargeResponse(endCharge, response);
	}

}
