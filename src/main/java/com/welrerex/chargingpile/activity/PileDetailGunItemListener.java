/*
 * Click listener built per gun for the GunListAdapter: it stores the adapter and one GunEntity,
 * and each click calls the adapter's onReserveClick with that gun and the clicked view, so each
 * row keeps its own gun.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

import com.welrerex.chargingpile.bean.GunEntity;

final class PileDetailGunItemListener implements View.OnClickListener {

    private final PileDetailActivity.GunListAdapter adapter;
    private final GunEntity gun;

    private PileDetailGunItemListener(PileDetailActivity.GunListAdapter adapter, GunEntity gun) {
        this.adapter = adapter;
        this.gun = gun;
    }

    public static View.OnClickListener create(PileDetailActivity.GunListAdapter adapter, GunEntity gun) {
        return new PileDetailGunItemListener(adapter, gun);
    }

    @Override
    public void onClick(View v) {
        adapter.onReserveClick(gun, v);
    }
}
