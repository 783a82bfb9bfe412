/*
 * Volley listener that pairs a CityController with the ResultCallback given to one queryCities
 * call. On response it passes both to notifyCities, so that call's listener receives the parsed
 * list.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;
import com.welrerex.chargingpile.d.ResultCallback;

final class CityListCallback implements Response.Listener<String> {

	private final CityController controller;

	private final ResultCallback listener;

	private CityListCallback(CityController controller, ResultCallback listener) {
		this.controller = controller;
		this.listener = listener;
	}

	public static Response.Listener<String> create(CityController controller, ResultCallback listener) {
		return new CityListCallback(controller, listener);
	}

	@Override
	public void onResponse(final String response) {
		controller.notifyCities(listener, response);
	}

}
