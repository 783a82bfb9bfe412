/*
 * Receives the date string picked in a TimeSelector and passes it unchanged to
 * PersonInfoActivity's setBirth; this class does no parsing or formatting of the string.
 */
package com.welrerex.chargingpile.activity;

import com.itzyf.time_selector.TimeSelector;

final class PersonInfoTimeCallback implements TimeSelector.OnTimeSelectedListener {

    private final PersonInfoActivity activity;

    private PersonInfoTimeCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    public static TimeSelector.OnTimeSelectedListener create(PersonInfoActivity activity) {
        return new PersonInfoTimeCallback(activity);
    }

    @Override
    public void onTimeSelected(String date) {
        activity.setBirth(date);
    }
}
