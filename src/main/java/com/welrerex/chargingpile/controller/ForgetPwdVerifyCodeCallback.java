/*
 * Volley success listener for the verify-code request. It forwards the response string to
 * ForgetPwdController.handleVerifyCodeResponse, which shows a toast, disables the send button and
 * starts the countdown.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class ForgetPwdVerifyCodeCallback implements Response.Listener<String> {

	private final ForgetPwdController controller;

	private ForgetPwdVerifyCodeCallback(ForgetPwdController controller) {
		this.controller = controller;
	}

	public static Response.Listener<String> create(ForgetPwdController controller) {
		return new ForgetPwdVerifyCodeCallback(controller);
	}

	@Override
	public void onResponse(final String response) {
		controller.handleVerifyCodeResponse(response);
	}

}
