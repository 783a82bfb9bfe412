/*
 * Turns a view click into a call to ChargeFragment.openSearch with the clicked view; the
 * constructor is private, so create is the only way to build one.
 */
package com.welrerex.chargingpile.fragment;

import android.view.View;

final class ChargeClickListener implements View.OnClickListener {

    private final ChargeFragment fragment;

    private ChargeClickListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ChargeFragment fragment) {
        return new ChargeClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.openSearch(view);
    }
}
