/*
 * Adapts a BaseActivity to View.OnClickListener: each click, with the clicked view, is passed to
 * the activity's onBackClick, and the listener keeps nothing but that activity.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class BaseActivityClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    private BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new BaseActivityClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
