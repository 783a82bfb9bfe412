/*
 * Forwards a click on a charge record's help control to the adapter's onHelpClick, passing the
 * clicked view along.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 查看帮助侦听器
 *
 */
final class ChargeRecordAlertClickListener implements View.OnClickListener {

    /**
     * 充值记录适配器
     */
    private final ChargeRecordActivity.ChargeRecordAdapter adapter;

    private ChargeRecordAlertClickListener(ChargeRecordActivity.ChargeRecordAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each call makes a new listener bound to the given adapter.
     */
    public static View.OnClickListener create(ChargeRecordActivity.ChargeRecordAdapter adapter) {
        return new ChargeRecordAlertClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onHelpClick(v);
    }
}
