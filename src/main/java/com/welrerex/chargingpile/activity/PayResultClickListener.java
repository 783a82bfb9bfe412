/*
 * Click listener for PayResultDetailActivity that forwards each click, with its view, to the
 * activity's onCloseClick; it holds nothing but that activity reference.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class PayResultClickListener implements View.OnClickListener {

    private final PayResultDetailActivity activity;

    private PayResultClickListener(PayResultDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PayResultDetailActivity activity) {
        return new PayResultClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCloseClick(v);
    }
}
