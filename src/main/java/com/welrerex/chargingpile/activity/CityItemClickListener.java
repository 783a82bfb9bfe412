/*
 * Passes a city list item click, with the list captured at creation, to the city page's
 * onCityItemClick.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * 响应城市点击事件
 *
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 城市选择页面
     */
    private final CityActivity activity;

    /**
     * 城市列表
     */
    private final List list;

    /**
     * The list is kept by reference and passed on every click together with the parent, view,
     * position and id from the AdapterView.
     */
    private CityItemClickListener(CityActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public static AdapterView.OnItemClickListener create(CityActivity activity, List list) {
        return new CityItemClickListener(activity, list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onCityItemClick(list, parent, view, position, id);
    }
}
