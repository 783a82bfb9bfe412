/*
 * Volley success listener tied to one PeccancyQueryController. It casts the response to String and
 * passes it to parsePeccancy, while failures go to the controller's own error listener instead.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class PeccancyQueryResponseListener implements Response.Listener {

    private final PeccancyQueryController controller;

    private PeccancyQueryResponseListener(PeccancyQueryController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(PeccancyQueryController controller) {
        return new PeccancyQueryResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.parsePeccancy((String) response);
    }
}
