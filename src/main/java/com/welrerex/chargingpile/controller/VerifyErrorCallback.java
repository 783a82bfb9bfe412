/*
 * Volley error listener for the verify-code request. Any error it receives goes to
 * ForgetPwdController.handleVerifyCodeError, which posts MSG_NOT_REGISTERED to the activity's
 * handler.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VerifyErrorCallback implements Response.ErrorListener {

	private final ForgetPwdController controller;

	private VerifyErrorCallback(ForgetPwdController controller) {
		this.controller = controller;
	}

	public static Response.ErrorListener create(ForgetPwdController controller) {
		return new VerifyErrorCallback(controller);
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
		controller.handleVerifyCodeError(error);
	}

}
