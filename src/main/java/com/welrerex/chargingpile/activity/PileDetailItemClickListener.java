package com.welrerex.chargingpile.activity;

import android.view.View;

final class PileDetailItemClickListener implements View.OnClickListener {

    private final PileDetailActivity.GunActionHandler handler;

    private PileDetailItemClickListener(PileDetailActivity.GunActionHandler handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(PileDetailActivity.GunActionHandler handler) {
        return new PileDetailItemClickListener(handler);
    }

    @Override
    public void onClick(View v) {
        handler.openChargeSetting(v);
    }
}
