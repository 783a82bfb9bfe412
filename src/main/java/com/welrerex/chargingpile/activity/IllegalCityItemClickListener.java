/*
 * Passes each list item click, with its parent, view, position and row id, to the city screen's
 * onProvinceItemClick; IllegalCitySelectListener in the same package routes clicks to
 * onCityItemClick instead.
 */
package com.welrerex.chargingpile.activity;

final class IllegalCityItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final IllegalCityActivity activity;

    private IllegalCityItemClickListener(IllegalCityActivity activity) {
        this.activity = activity;
    }

    public static android.widget.AdapterView.OnItemClickListener create(IllegalCityActivity activity) {
        return new IllegalCityItemClickListener(activity);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        activity.onProvinceItemClick(parent, view, position, id);
    }

}
