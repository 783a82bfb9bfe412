/*
 * Click handler built around a support AlertDialog that passes the dialog and the clicked view to
 * the query screen's static dismissDialog; no activity instance is held, only the dialog.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class IllegalQueryClickListener implements View.OnClickListener {
    private final android.support.v7.app.AlertDialog dialog;

    private IllegalQueryClickListener(android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(android.support.v7.app.AlertDialog dialog) {
        return new IllegalQueryClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        IllegalQueryActivity.dismissDialog(dialog, v);
    }

}
