/*
 * Volley listener for the APP_USER_TASK response; it casts the response to String and passes it to
 * onCancelAppointResult, which stores the task and closes the setting screen.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class TaskListener implements Response.Listener {
    private final ChargeSettingController controller;

    private TaskListener(ChargeSettingController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(ChargeSettingController controller) {
        return new TaskListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.onCancelAppointResult((String) o);
    }
}
