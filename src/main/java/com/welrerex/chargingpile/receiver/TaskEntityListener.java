/*
 * A stateless shared Volley listener that passes every response string to
 * PushReceiver.saveTaskEntity; every queryTaskEntity call reuses this one instance.
 */
package com.welrerex.chargingpile.receiver;

import com.android.volley.Response;

final class TaskEntityListener implements Response.Listener {
    private static final TaskEntityListener INSTANCE = new TaskEntityListener();

    private TaskEntityListener() {
    }

    public static Response.Listener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResponse(Object response) {
        PushReceiver.saveTaskEntity((String) response);
    }
}
