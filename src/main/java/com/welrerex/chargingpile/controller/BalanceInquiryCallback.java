/*
 * Volley success listener for the balance request: it holds the BalanceInquiryController it was
 * built with and passes each response, cast to String, to that controller's parseBalance method.
 */
package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 余额查询返回数据
 *
 */
final class BalanceInquiryCallback implements Response.Listener {

    private final BalanceInquiryController controller;

    private BalanceInquiryCallback(BalanceInquiryController controller) {
        this.controller = controller;
    }

    /**
     * Wraps the controller so the balance response is passed to parseBalance.
     */
    public static Response.Listener of(BalanceInquiryController controller) {
        return new BalanceInquiryCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        // The cast throws ClassCastException if the response object is not a String.
        controller.parseBalance((String) o);
    }
}
