/*
 * Receives a loaded city list as a plain Object, casts it to List and gives it to the city
 * adapter's updateCities.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.d.ResultCallback;

import java.util.List;

/**
 * 城市列表返回回调
 *
 */
final class CityListCallback implements ResultCallback {

    /**
     * 城市列表适配器
     */
    private final SelectCityActivity.CityAdapter adapter;

    private CityListCallback(SelectCityActivity.CityAdapter cityAdapter) {
        this.adapter = cityAdapter;
    }

    public static ResultCallback create(SelectCityActivity.CityAdapter cityAdapter) {
        return new CityListCallback(cityAdapter);
    }

    @Override
    public void onResult(Object o) {
        // The raw cast checks only for List at runtime; element types are not checked here.
        adapter.updateCities((List) o);
    }
}
