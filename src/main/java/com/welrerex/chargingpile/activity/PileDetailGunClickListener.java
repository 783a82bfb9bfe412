/*
 * Click listener that binds one GunEntity and one Dialog to a PileDetailActivity at creation.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.view.View;

import com.welrerex.chargingpile.bean.GunEntity;

final class PileDetailGunClickListener implements View.OnClickListener {

    private final PileDetailActivity activity;
    private final GunEntity gun;
    private final Dialog dialog;

    private PileDetailGunClickListener(PileDetailActivity activity, GunEntity gun, Dialog dialog) {
        this.activity = activity;
        this.gun = gun;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PileDetailActivity activity, GunEntity gun, Dialog dialog) {
        return new PileDetailGunClickListener(activity, gun, dialog);
    }

    @Override
    public void onClick(View v) {
        // Each click passes the stored gun, the stored dialog and the clicked view to reserveGun,
        // so a listener built for one gun keeps passing that same gun.
        activity.reserveGun(gun, dialog, v);
    }
}
