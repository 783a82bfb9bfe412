/*
 * Adapts RadioGroup's checked-change callback to PersonInfoActivity by passing the group and
 * checked id to onSexChecked.
 */
package com.welrerex.chargingpile.activity;

import android.widget.RadioGroup;

final class PersonInfoCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final PersonInfoActivity activity;

    private PersonInfoCheckedListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(PersonInfoActivity activity) {
        return new PersonInfoCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Per Android, checkedId is -1 when the group's selection is cleared, so onSexChecked can
        // receive that value as well as a button id.
        activity.onSexChecked(group, checkedId);
    }
}
