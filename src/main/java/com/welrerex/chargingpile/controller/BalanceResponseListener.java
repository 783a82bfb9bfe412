/*
 * Volley success listener for one balance request of a TaskController. It keeps the
 * BalanceListener that was given when the request was sent, then passes that listener and the
 * response, cast to String, into parseBalance.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

final class BalanceResponseListener implements Response.Listener {

    private final TaskController controller;
    private final TaskController.BalanceListener listener;
    private BalanceResponseListener(TaskController controller, TaskController.BalanceListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    public static Response.Listener create(TaskController controller, TaskController.BalanceListener listener) {
        return new BalanceResponseListener(controller,listener);
    }

    @Override
    public void onResponse(Object response) {
        controller.parseBalance( listener,(String) response);
    }
}
