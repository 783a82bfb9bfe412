/*
 * Item click listener that routes each click, with its parent, view, position and id unchanged, to
 * SelectCityActivity's onAreaSelected; it holds only the activity reference and adds no logic.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.AdapterView;

final class SelectCityAreaClickListener implements AdapterView.OnItemClickListener {

    private final SelectCityActivity activity;

    private SelectCityAreaClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SelectCityActivity activity) {
        return new SelectCityAreaClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onAreaSelected(parent, view, position, id);
    }
}
