package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 订单详情展开、折叠侦听器
 *
 */
final class ChargeRecordToggleDetailListener implements View.OnClickListener {

    /**
     * 充值记录适配器
     */
    private final ChargeRecordActivity.ChargeRecordAdapter adapter;

    /**
     * 订单行
     */
    private final com.adapter.helper.ViewHolder holder;

    /**
     * Both references are fixed for the listener's life, so every click passes the same holder,
     * whatever item that row shows at the time.
     */
    private ChargeRecordToggleDetailListener(ChargeRecordActivity.ChargeRecordAdapter adapter, com.adapter.helper.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Factory binding the adapter to the one order row whose detail it toggles.
     */
    public static View.OnClickListener create(ChargeRecordActivity.ChargeRecordAdapter adapter, com.adapter.helper.ViewHolder holder) {
        return new ChargeRecordToggleDetailListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
        // The adapter expands or collapses the detail of the row captured when this listener was
        // made.
        adapter.toggleDetail(holder, v);
    }
}
