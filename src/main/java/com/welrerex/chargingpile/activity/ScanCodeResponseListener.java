/*
 * Volley string response listener that remembers the code it was created with.
 */
package com.welrerex.chargingpile.activity;

import com.android.volley.Response;

final class ScanCodeResponseListener implements Response.Listener<String> {

    private final ScanCodeActivity activity;
    private final String code;

    private ScanCodeResponseListener(ScanCodeActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public static Response.Listener<String> create(ScanCodeActivity activity, String code) {
        return new ScanCodeResponseListener(activity, code);
    }

    @Override
    public void onResponse(String response) {
        // The code fixed at creation is passed together with the response string, so
        // handleGunCheck receives both the code this listener was built for and the reply.
        activity.handleGunCheck(code, response);
    }
}
