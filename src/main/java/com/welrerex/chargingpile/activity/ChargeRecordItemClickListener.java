/*
 * Binds one charge record entity to a click handler that asks the adapter to open the pay page for
 * that record.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

import com.welrerex.chargingpile.bean.ChargeRecordEntity;

/**
 * 充值记录Item侦听器
 *
 */
final class ChargeRecordItemClickListener implements View.OnClickListener {

    /**
     * 适配器
     */
    private final ChargeRecordActivity.ChargeRecordAdapter adapter;

    /**
     * 相应Item实体
     */
    private final ChargeRecordEntity entity;

    private ChargeRecordItemClickListener(ChargeRecordActivity.ChargeRecordAdapter adapter, ChargeRecordEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    /**
     * Each listener keeps the entity it was given, and every click passes that same entity with
     * the clicked view to startPayActivity.
     */
    public static View.OnClickListener create(ChargeRecordActivity.ChargeRecordAdapter adapter, ChargeRecordEntity entity) {
        return new ChargeRecordItemClickListener(adapter, entity);
    }

    @Override
    public void onClick(View v) {
        adapter.startPayActivity(entity, v);
    }
}
