/*
 * Volley listener that casts the consumption-log response to String and passes it to
 * ConsumeLogController.parseResponse, where it is unwrapped, mapped and delivered to the callback.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class ConsumeLogListener implements Response.Listener {
    private final ConsumeLogController controller;

    private ConsumeLogListener(ConsumeLogController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(ConsumeLogController controller) {
        return new ConsumeLogListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.parseResponse((String) o);
    }
}
