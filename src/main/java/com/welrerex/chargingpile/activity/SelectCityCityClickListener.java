/*
 * Item click listener that routes each click, with its parent, view, position and id unchanged, to
 * SelectCityActivity's onCitySelected; it holds only the activity reference and adds no logic.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.AdapterView;

final class SelectCityCityClickListener implements AdapterView.OnItemClickListener {

    private final SelectCityActivity activity;

    private SelectCityCityClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SelectCityActivity activity) {
        return new SelectCityCityClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onCitySelected(parent, view, position, id);
    }
}
