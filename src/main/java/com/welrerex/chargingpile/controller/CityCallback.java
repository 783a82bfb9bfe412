/*
 * Volley listener that forwards each response string to CityController.handleCitiesResponse, so
 * results reach the controller's shared callback rather than a per-call listener.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class CityCallback implements Response.Listener<String> {

	private final CityController controller;

	private CityCallback(CityController controller) {
		this.controller = controller;
	}

	public static Response.Listener<String> create(CityController controller) {
		return new CityCallback(controller);
	}

	@Override
	public void onResponse(final String response) {
		controller.handleCitiesResponse(response);
	}

}
