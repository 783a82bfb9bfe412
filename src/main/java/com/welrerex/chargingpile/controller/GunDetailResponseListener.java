/*
 * Volley success listener that remembers the gun number a request was sent with. It hands that
 * number, with the response cast to String, to handleGunDetail, because the server reply is only
 * checked while the typed number is what gets forwarded.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class GunDetailResponseListener implements Response.Listener {

    private final GunDetailController controller;
    private final String gunNum;

    private GunDetailResponseListener(GunDetailController controller, String gunNum) {
        this.controller = controller;
        this.gunNum = gunNum;
    }

    public static Response.Listener create(GunDetailController controller, String gunNum) {
        return new GunDetailResponseListener(controller, gunNum);
    }

    @Override
    public void onResponse(Object response) {
        controller.handleGunDetail(gunNum, (String) response);
    }
}
