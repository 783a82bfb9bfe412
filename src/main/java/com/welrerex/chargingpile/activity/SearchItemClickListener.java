/*
 * Item click listener for SearchActivity that passes each click's parent, view, position and id
 * unchanged to onPoiItemClick; this class does no lookup of the clicked row itself.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchActivity activity;

    private SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(SearchActivity activity) {
        return new SearchItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onPoiItemClick(parent, view, position, id);
    }
}
