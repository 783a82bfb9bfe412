/*
 * Lets the user pick a city for the traffic-violation query in two steps. The controller first
 * loads provinces (type "1"). Loading type "2" with a province code then fills the city list. Both
 * loads report through the same onResult, which tells them apart only by the firstLoad flag: the
 * first non-null result fills the province list and every later one replaces the city list.
 * Picking a city returns its name, code and abbreviation to the caller with result code 11 and
 * finishes.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.helper.QuickAdapter;
import com.adapter.helper.ViewHolder;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.City;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.IllegalCityController;

import java.util.List;

/**
 * 违章查询城市选择界面
 */
public class IllegalCityActivity extends BaseActivity implements ResultCallback<List<City>> {
    private ListView provinceList, cityList;
    private IllegalCityController controller;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Stays true until the first non-null result arrives, which onResult treats as the province
     * list.
     */
    private boolean firstLoad = true;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_wzcity);
        setTitleText("违章查询");
        showBackButton();
    }

    @Override
    protected void initViews() {
        provinceList = findViewById(R.id.lv_province);
        cityList = findViewById(R.id.lv_city);
    }


    @Override
    protected void initData() {
        controller = new IllegalCityController(this);
        controller.setCallback(this);
        controller.loadAreasByType("1");
    }

    @Override
    protected void initListeners() {
        provinceList.setAdapter(provinceAdapter = new ProvinceAdapter(this, R.layout.item_city));
        cityList.setAdapter(cityAdapter = new CityAdapter(this, R.layout.item_city));
        provinceList.setOnItemClickListener(this::onProvinceItemClick);
        cityList.setOnItemClickListener(this::onCityItemClick);
    }

    final void onProvinceItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectProvince(position);
    }

    final void onCityItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        returnCity(position);
    }

    private void selectProvince(int position) {
        // Checks the tapped row so the current province stays marked. City choices are cleared
        // because the city list is about to be refilled for the new province.
        provinceList.setItemChecked(position, true);
        controller.loadAreas("2", provinceAdapter.getItem(position).getPROVINCE_CODE());
        cityList.clearChoices();
    }

    private void returnCity(int position) {
        City city = cityAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("name", city.getCITY_NAME());
        intent.putExtra("code", city.getCITY_CODE());
        intent.putExtra("abbr", city.getABBR());
        // 11 is the resultCode IllegalQueryActivity checks before reading these three extras.
        setResult(11, intent);
        finish();
    }

    @Override
    public void onResult(List<City> cities) {
        if (cities == null) {
            return;
        }
        // A null result returns early and leaves firstLoad unchanged, so the next non-null result
        // is still taken as provinces.
        if (firstLoad) {
            firstLoad = false;
            City shanxi = null;
            for (City city : cities) {
                // Moves the entry named 陕西 to the front of the same list. For example, [A, 陕西, B]
                // becomes [陕西, A, B]; without a match the order is kept.
                if ("陕西".equals(city.getPROVINCE_NAME())) {
                    shanxi = city;
                    break;
                }
            }
            if (shanxi != null) {
                cities.remove(shanxi);
                cities.add(0, shanxi);
            }
            provinceAdapter.addAll(cities);
        } else {
            // City results replace the old rows rather than append, so after a province change
            // only that province's cities are listed.
            cityAdapter.clear();
            cityAdapter.addAll(cities);
        }
    }

    /**
     * Labels each row with the City's province name, using the item_city layout.
     */
    class ProvinceAdapter extends QuickAdapter<City> {

        public ProvinceAdapter(Context ctx, int rid) {
            super(ctx, rid);
        }

        @Override
        protected void convert(ViewHolder h, City item) {
            h.setText(R.id.text, item.getPROVINCE_NAME());
        }
    }

    /**
     * Labels each row with the City's city name, using the same item_city layout as provinces.
     */
    class CityAdapter extends QuickAdapter<City> {

        public CityAdapter(Context ctx, int rid) {
            super(ctx, rid);
        }

        @Override
        protected void convert(ViewHolder h, City item) {
            h.setText(R.id.text, item.getCITY_NAME());
        }
    }
}
