/*
 * Handles a Volley response to an order detail request by passing the body, with the detail layout
 * and order row captured at creation, to the adapter's renderDetail.
 */
package com.welrerex.chargingpile.activity;

import android.widget.LinearLayout;

/**
 * 展示详情响应侦听器
 *
 */
final class ChargeRecordResponseListener implements com.android.volley.Response.Listener {

    /**
     * 充值记录适配器
     */
    private final ChargeRecordActivity.ChargeRecordAdapter adapter;

    /**
     * 订单详情布局
     */
    private final LinearLayout layout;

    /**
     * 订单行
     */
    private final com.adapter.helper.ViewHolder holder;

    /**
     * All three references are kept so the response reaches the layout and row it was requested
     * for.
     */
    private ChargeRecordResponseListener(ChargeRecordActivity.ChargeRecordAdapter adapter, LinearLayout layout, com.adapter.helper.ViewHolder holder) {
        this.adapter = adapter;
        this.layout = layout;
        this.holder = holder;
    }

    /**
     * Factory binding the adapter, the detail layout to fill, and the row showing it.
     */
    public static com.android.volley.Response.Listener create(ChargeRecordActivity.ChargeRecordAdapter adapter, LinearLayout layout, com.adapter.helper.ViewHolder holder) {
        return new ChargeRecordResponseListener(adapter, layout, holder);
    }

    @Override
    public void onResponse(Object o) {
        // The raw listener gives an Object that is cast to String, so a non-String response throws
        // ClassCastException.
        adapter.renderDetail(layout, holder, (String) o);
    }
}
