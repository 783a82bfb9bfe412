package com.welrerex.chargingpile.controller;

import com.android.volley.Response;

/**
 * 余额查询返回数据
 *
 */
final class PileDetailCallback implements Response.Listener {

    private final BalanceInquiryController controller;

    private PileDetailCallback(BalanceInquiryController controller) {
        this.controller = controller;
    }

    /**
     * The listener is named PileDetail but passes the response to
     * BalanceInquiryController.parseBalance.
     */
    public static Response.Listener of(BalanceInquiryController controller) {
        return new PileDetailCallback(controller);
    }

    @Override
    public void onResponse(Object o) {
        // Assumes a String response; any other type throws ClassCastException.
        controller.parseBalance((String) o);
    }
}
