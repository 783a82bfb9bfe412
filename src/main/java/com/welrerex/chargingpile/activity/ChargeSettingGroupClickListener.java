/*
 * Reports a click inside a charge setting radio group to the page's onOptionSelected, together
 * with the group it belongs to.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 充电设置单选侦听器
 *
 */
final class ChargeSettingGroupClickListener implements View.OnClickListener {

    /**
     * 充电设置页
     */
    private final ChargeSettingActivity activity;

    /**
     * 单选组
     */
    private final RadioGroup group;

    /**
     * The group is captured because a click supplies only the clicked view, so onOptionSelected
     * receives both.
     */
    private ChargeSettingGroupClickListener(ChargeSettingActivity activity, RadioGroup group) {
        this.activity = activity;
        this.group = group;
    }

    public static View.OnClickListener create(ChargeSettingActivity activity, RadioGroup group) {
        return new ChargeSettingGroupClickListener(activity, group);
    }

    @Override
    public void onClick(View v) {
        activity.onOptionSelected(group, v);
    }
}
