package com.welrerex.chargingpile.activity;

import android.view.View;

import com.welrerex.chargingpile.bean.GunEntity;

final class PileDetailGunItemListener implements View.OnClickListener {

    private final PileDetailActivity.GunActionHandler handler;
    private final GunEntity gun;

    private PileDetailGunItemListener(PileDetailActivity.GunActionHandler handler, GunEntity gun) {
        this.handler = handler;
        this.gun = gun;
    }

    public static View.OnClickListener create(PileDetailActivity.GunActionHandler handler, GunEntity gun) {
        return new PileDetailGunItemListener(handler, gun);
    }

    @Override
    public void onClick(View v) {
        handler.onReserveClick(gun, v);
    }
}
