/*
 * Click listener holding a GunListAdapter: each click passes only the clicked view to the
 * adapter's openChargeSetting, and no row data is stored in the listener.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class PileDetailItemClickListener implements View.OnClickListener {

    private final PileDetailActivity.GunListAdapter adapter;

    private PileDetailItemClickListener(PileDetailActivity.GunListAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(PileDetailActivity.GunListAdapter adapter) {
        return new PileDetailItemClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.openChargeSetting(v);
    }
}
