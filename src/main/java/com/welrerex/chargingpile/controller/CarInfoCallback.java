/*
 * Volley success listener for the vehicle update request: it passes the response, cast to String,
 * to UserInfoController.handleUpdateResponse, which reloads the user profile on success.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 更新车辆信息返回数据
 *
 */
final class CarInfoCallback implements Response.Listener {

    private final UserInfoController controller;

    private CarInfoCallback(UserInfoController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(UserInfoController controller) {
        return new CarInfoCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleUpdateResponse((String) o);
    }
}
