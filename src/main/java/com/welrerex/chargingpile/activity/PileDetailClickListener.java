/*
 * Click listener that forwards each click and its view to PileDetailActivity's onNaviClick; it
 * keeps only the activity reference and adds no logic.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class PileDetailClickListener implements View.OnClickListener {

    private final PileDetailActivity activity;

    private PileDetailClickListener(PileDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PileDetailActivity activity) {
        return new PileDetailClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNaviClick(v);
    }
}
