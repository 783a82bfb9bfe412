/*
 * Forwards a click to ChargeFragment.onPayFeeClick along with the AlertDialog fixed at creation,
 * so the fragment method gets both the dialog and the clicked view; instances come only from
 * create.
 */
package com.welrerex.chargingpile.fragment;

import android.view.View;

final class ChargePayClickListener implements View.OnClickListener {

    private final ChargeFragment fragment;
    private final android.support.v7.app.AlertDialog dialog;

    private ChargePayClickListener(ChargeFragment fragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ChargeFragment fragment, android.support.v7.app.AlertDialog dialog) {
        return new ChargePayClickListener(fragment, dialog);
    }

    @Override
    public void onClick(View v) {
        fragment.onPayFeeClick(dialog, v);
    }
}
