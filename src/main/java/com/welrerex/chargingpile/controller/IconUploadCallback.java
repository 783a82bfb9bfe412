/*
 * Volley success listener for a profile update. It remembers the APP_ICON value sent with the
 * request and passes it together with the String response to UserInfoController.updateAppIcon.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 更新用户头像返回数据
 *
 */
final class IconUploadCallback implements Response.Listener {

    private final UserInfoController controller;

    /**
     * This is the icon value from updateUserInfo, kept so the session can be updated once the
     * server confirms the change.
     */
    private final String appIcon;

    private IconUploadCallback(UserInfoController controller, String appIcon) {
        this.controller = controller;
        this.appIcon = appIcon;
    }

    public static Response.Listener of(UserInfoController controller, String appIcon) {
        return new IconUploadCallback(controller, appIcon);
    }

    @Override
    public void onResponse(Object o) {
        controller.updateAppIcon(appIcon, (String) o);
    }
}
