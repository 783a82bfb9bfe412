/*
 * Volley success listener for the profile request. It passes the response, cast to String, to
 * UserInfoController.handleUserInfo.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 获取用户信息返回数据
 *
 */
final class UserInfoCallback implements Response.Listener {

    private final UserInfoController controller;

    private UserInfoCallback(UserInfoController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(UserInfoController controller) {
        return new UserInfoCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleUserInfo((String) o);
    }
}
