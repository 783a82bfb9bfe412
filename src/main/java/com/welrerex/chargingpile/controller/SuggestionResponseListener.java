/*
 * Volley success listener bound to one SuggestionController. It casts the response to String and
 * passes it to handleSuggestionResult.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class SuggestionResponseListener implements Response.Listener {

    private final SuggestionController controller;

    private SuggestionResponseListener(SuggestionController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(SuggestionController controller) {
        return new SuggestionResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.handleSuggestionResult((String) response);
    }
}
