package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class VerifyCodeCallback2 implements Response.Listener<String> {

	private final ForgetPwdController controller;

	private VerifyCodeCallback2(ForgetPwdController controller) {
		this.controller = controller;
	}

	public static Response.Listener<String> create(ForgetPwdController controller) {
		return new VerifyCodeCallback2(controller);
	}

	@Override
	public void onResponse(final String response) {
		controller.handleVerifyCodeResponse(response);
	}

}
