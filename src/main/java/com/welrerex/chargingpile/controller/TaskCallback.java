/*
 * Volley success listener for the current task request. It passes the response, cast to String, to
 * GunListController.handleTask.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 *请求当前用户任务返回数据
 */
final class TaskCallback implements Response.Listener {

    private final GunListController controller;

    private TaskCallback(GunListController controller) {
        this.controller = controller;
    }

    public static Response.Listener of(GunListController controller) {
        return new TaskCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        controller.handleTask((String) o);
    }
}
