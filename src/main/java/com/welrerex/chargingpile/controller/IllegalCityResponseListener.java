/*
 * Volley success listener tied to one IllegalCityController. It casts the response to String and
 * passes it to parseAreas, while network errors go to the controller's own error listener instead.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class IllegalCityResponseListener implements Response.Listener {

    private final IllegalCityController controller;

    private IllegalCityResponseListener(IllegalCityController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(IllegalCityController controller) {
        return new IllegalCityResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.parseAreas((String) response);
    }
}
