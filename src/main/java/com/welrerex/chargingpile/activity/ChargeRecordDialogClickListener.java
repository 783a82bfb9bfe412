package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 订单详情对话框关闭侦听器
 *
 */
final class ChargeRecordDialogClickListener implements View.OnClickListener {

    /**
     * 充值记录适配器
     */
    private final ChargeRecordActivity.ChargeRecordAdapter activity;

    /**
     * 待关闭的订单详情对话框
     */
    private final com.b.a.a_2 dialog;

    private ChargeRecordDialogClickListener(ChargeRecordActivity.ChargeRecordAdapter adapter, com.b.a.a_2 a2) {
        this.activity = adapter;
        this.dialog = a2;
    }

    /**
     * Factory binding the adapter to the one order detail dialog it closes.
     */
    public static View.OnClickListener create(ChargeRecordActivity.ChargeRecordAdapter adapter, com.b.a.a_2 a2) {
        return new ChargeRecordDialogClickListener(adapter, a2);
    }

    @Override
    public void onClick(View v) {
        // The adapter closes the order detail dialog that was captured when this listener was
        // made.
        activity.dismissDialog(dialog, v);
    }
}
