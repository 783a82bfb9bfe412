package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.d.ResultCallback;

import java.util.List;

/**
 * 区县列表返回回调
 *
 */
final class AreaListCallback implements ResultCallback {

    /**
     * 城市列表适配器
     */
    private final SelectCityActivity.CityAdapter activity;

    private AreaListCallback(SelectCityActivity.CityAdapter cityAdapter) {
        this.activity = cityAdapter;
    }

    /**
     * Factory for the area list callback; each call binds a new instance to one adapter.
     */
    public static ResultCallback create(SelectCityActivity.CityAdapter cityAdapter) {
        return new AreaListCallback(cityAdapter);
    }

    /**
     * The raw List cast is unchecked, so a non-List result throws ClassCastException and null
     * reaches updateAreas unchanged.
     */
    @Override
    public void onResult(Object o) {
        // The area list is passed to updateAreas, not updateCities, so it fills the area part
        // of the adapter.
        activity.updateAreas((List) o);
    }
}
