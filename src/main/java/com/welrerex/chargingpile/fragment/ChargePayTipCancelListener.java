/*
 * Forwards a click to ChargeFragment.onCancelPayTip with the AlertDialog captured in create and
 * the clicked view, since that method takes the dialog as well as the view.
 */
package com.welrerex.chargingpile.fragment;

import android.view.View;

final class ChargePayTipCancelListener implements View.OnClickListener {

    private final ChargeFragment fragment;
    private final android.support.v7.app.AlertDialog dialog;

    private ChargePayTipCancelListener(ChargeFragment fragment, android.support.v7.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(ChargeFragment fragment, android.support.v7.app.AlertDialog dialog) {
        return new ChargePayTipCancelListener(fragment, dialog);
    }

    @Override
    public void onClick(View v) {
        fragment.onCancelPayTip(dialog, v);
    }
}
