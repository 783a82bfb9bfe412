/*
 * Volley success listener for the appointment request: it keeps the GunListController that sent
 * the request and hands the response, cast to String, to its handleAppointment method.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 *预约返回数据
 */
final class AppointmentCallback implements Response.Listener {

    private final GunListController controller;

    private AppointmentCallback(GunListController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(GunListController controller) {
        return new AppointmentCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        // The cast throws ClassCastException if Volley delivers anything but a String.
        controller.handleAppointment((String) o);
    }
}
