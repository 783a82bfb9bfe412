/*
 * Volley listener for both charge-start services; it casts the response to String and gives it to
 * ChargeSettingController.onChargeStarted, which opens the charging screen on success.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class StartChargeListener implements Response.Listener {
    private final ChargeSettingController controller;

    private StartChargeListener(ChargeSettingController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(ChargeSettingController controller) {
        return new StartChargeListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.onChargeStarted((String) o);
    }
}
