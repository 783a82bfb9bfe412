/*
 * A per-request Volley listener that binds a PushReceiver and a Context, so the response string
 * reaches handleTaskResponse with the context the query used. create builds a new one on each
 * call.
 */
package com.welrerex.chargingpile.receiver;

import android.content.Context;

import com.android.volley.Response;

final class TaskResponseListener implements Response.Listener {
    private final PushReceiver receiver;
    private final Context context;

    private TaskResponseListener(PushReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    public static Response.Listener create(PushReceiver receiver, Context context) {
        return new TaskResponseListener(receiver, context);
    }

    @Override
    public void onResponse(Object response) {
        receiver.handleTaskResponse(context, (String) response);
    }
}
