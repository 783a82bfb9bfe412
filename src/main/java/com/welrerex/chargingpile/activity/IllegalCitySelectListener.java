/*
 * Forwards list item clicks unchanged to the city screen's onCityItemClick, kept apart from
 * IllegalCityItemClickListener, which routes the same arguments to onProvinceItemClick.
 */
package com.welrerex.chargingpile.activity;

final class IllegalCitySelectListener implements android.widget.AdapterView.OnItemClickListener {
    private final IllegalCityActivity activity;

    private IllegalCitySelectListener(IllegalCityActivity activity) {
        this.activity = activity;
    }

    public static android.widget.AdapterView.OnItemClickListener create(IllegalCityActivity activity) {
        return new IllegalCitySelectListener(activity);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        activity.onCityItemClick(parent, view, position, id);
    }

}
