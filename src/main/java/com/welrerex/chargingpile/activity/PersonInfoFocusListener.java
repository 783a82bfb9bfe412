/*
 * Adapts focus changes to PersonInfoActivity: each gain or loss of focus on the registered view
 * calls onNameFocusChanged with that view and whether it now has focus.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

final class PersonInfoFocusListener implements View.OnFocusChangeListener {

    private final PersonInfoActivity activity;

    private PersonInfoFocusListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(PersonInfoActivity activity) {
        return new PersonInfoFocusListener(activity);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.onNameFocusChanged(v, hasFocus);

    }
}
