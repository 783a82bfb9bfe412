/*
 * Item click listener that routes each click, with its parent, view, position and id unchanged, to
 * SelectCityActivity's onProvinceSelected; position is the index in the adapter of the list the
 * click came from.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.AdapterView;

final class SelectCityProvinceClickListener implements AdapterView.OnItemClickListener {

    private final SelectCityActivity activity;

    private SelectCityProvinceClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SelectCityActivity activity) {
        return new SelectCityProvinceClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onProvinceSelected(parent, view, position, id);
    }
}
