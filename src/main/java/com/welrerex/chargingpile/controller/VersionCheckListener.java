/*
 * Volley listener that casts the APP_MYSERVER_APPVERSION response to String and gives it to
 * VersionController.parseVersion, which builds the VersionEntity for the callback.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class VersionCheckListener implements Response.Listener {
    private final VersionController controller;

    private VersionCheckListener(VersionController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(VersionController controller) {
        return new VersionCheckListener(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.parseVersion((String) o);
    }
}
