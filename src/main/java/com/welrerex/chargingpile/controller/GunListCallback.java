/*
 * Volley success listener for a station's gun list: it passes the response, cast to String, to
 * GunListController.handleGunList, which parses the page and reports it.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 请求枪信息列表返回数据
 * <p>
 */
final class GunListCallback implements Response.Listener {

    private final GunListController controller;

    private GunListCallback(GunListController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(GunListController controller) {
        return new GunListCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleGunList((String) o);
    }
}
