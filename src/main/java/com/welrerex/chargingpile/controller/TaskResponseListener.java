/*
 * Volley success listener tied to one TaskController. It casts the response to String and passes
 * it to parseTask, which also clears the in-flight flag.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class TaskResponseListener implements Response.Listener {

    private final TaskController controller;

    private TaskResponseListener(TaskController controller) {
        this.controller = controller;
    }

    public static Response.Listener create(TaskController controller) {
        return new TaskResponseListener(controller);
    }

    @Override
    public void onResponse(Object response) {
        controller.parseTask((String) response);
    }
}
