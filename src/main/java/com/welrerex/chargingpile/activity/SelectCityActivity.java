/*
 * Three-step region picker: a province list, then the cities of the chosen province, then that
 * city's areas. Only one list is visible at a time, and header texts show the path so far. Each
 * level is loaded by CityController.queryCities with the level number as a string and the parent
 * AREA_ID. The level extra, 3 by default, sets how deep to go. With 2, the city pick returns the
 * city name and code; with 3, the area pick returns the joined province, city and area names as
 * address. Tapping the province or city header steps back to that list.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.helper.QuickAdapter;
import com.adapter.helper.ViewHolder;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.CityEntity;
import com.welrerex.chargingpile.controller.CityController;

import java.util.List;

/**
 * 描述 选择城市
 */
public class SelectCityActivity extends BaseActivity {

    private CityController cityController;
    private ListView provinceList;
    private ListView cityList;
    private ListView areaList;
    private TextView provinceText;
    private TextView cityText;
    private TextView areaText;

    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CityAdapter areaAdapter;

    /**
     * Names of the chosen levels joined with no separator, e.g. province P, city C and area A end
     * as PCA.
     */
    private String selectedPath;
    /**
     * Compared against 1 and 2 below to decide how far the drill-down goes.
     */
    private int level;

    private int provinceIndex = -1; //记录上一次选择的省的索引
    private int cityIndex = -1; //记录上一次选择的市的索引

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_select_city);
    }

    @Override
    protected void initViews() {
        setTitleText("选择城市");
        showBackButton();

        level = getIntent().getIntExtra("level", 3);
        provinceList = findViewById(R.id.lv_province);
        cityList = findViewById(R.id.lv_city);
        areaList = findViewById(R.id.lv_area);

        provinceText = findViewById(R.id.tv_province);
        cityText = findViewById(R.id.tv_city);
        areaText = findViewById(R.id.tv_area);

        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);

        cityController = new CityController(this);
        // Level "1" with parent id 0 loads the top-level provinces into updateProvinces.
        cityController.queryCities("1", 0, this::updateProvinces);

        provinceAdapter = new CityAdapter(this, R.layout.item_city2, 1);
        cityAdapter = new CityAdapter(this, R.layout.item_city2, 2);
        areaAdapter = new CityAdapter(this, R.layout.item_city2, 3);

        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);

        provinceList.setOnItemClickListener(this::onProvinceSelected);
        cityList.setOnItemClickListener(this::onCitySelected);
        areaList.setOnItemClickListener(this::onAreaSelected);
    }

    void updateProvinces(List<CityEntity> list) {
        provinceAdapter.addAll(list);
    }

    final void onProvinceSelected(AdapterView parent, View view, int position, long id) {
        CityEntity item = provinceAdapter.getItem(position);
        // The entity itself is flagged and written back with set, so the adapter redraws that
        // row's check mark.
        item.setSelect(true);
        provinceAdapter.set(position, item);
        // The earlier province is unmarked only when a different row is picked; picking the same
        // row again keeps its mark.
        if (-1 != provinceIndex && provinceIndex != position) {
            CityEntity previous = provinceAdapter.getItem(provinceIndex);
            previous.setSelect(false);
            provinceAdapter.set(provinceIndex, previous);
        }
        provinceIndex = position;
        selectedPath = item.getAREA_NAME();

        provinceText.setText(selectedPath);
        cityText.setVisibility(View.VISIBLE);
        cityText.setText("请选择");
        // With level 1 the province pick only updates the header; from 2 up, the city list for
        // this province is loaded and shown.
        if (1 < level) {
            provinceList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            // updateCities clears cityAdapter first, so cities of an earlier province do not
            // linger.
            cityController.queryCities("2", item.getAREA_ID(), cityAdapter::updateCities);
        }
    }

    final void onCitySelected(AdapterView parent, View view, int position, long id) {
        CityEntity item = cityAdapter.getItem(position);
        item.setSelect(true);
        cityAdapter.set(position, item);
        if (-1 != cityIndex && cityIndex != position) {
            CityEntity previous = cityAdapter.getItem(cityIndex);
            previous.setSelect(false);
            cityAdapter.set(cityIndex, previous);
        }
        cityIndex = position;
        // Rebuilt from the remembered province rather than appended to, so picking a city again
        // after going back does not stack old names.
        selectedPath = provinceAdapter.getItem(provinceIndex).getAREA_NAME() + item.getAREA_NAME();
        cityText.setText(item.getAREA_NAME());
        // At depth 2 the result carries the city name and code, not selectedPath.
        if (2 == level) {
            Intent intent = new Intent();
            intent.putExtra("city", item.getAREA_NAME());
            intent.putExtra("city_code", item.getAREA_CODE());

            setResult(RESULT_OK, intent);
            SelectCityActivity.this.finish();
        } else {
            areaText.setVisibility(View.VISIBLE);
            areaText.setText("请选择");
            provinceList.setVisibility(View.GONE);
            cityList.setVisibility(View.GONE);
            areaList.setVisibility(View.VISIBLE);
            // Though bound to cityAdapter, updateAreas fills the activity's areaAdapter field, so
            // the areas land in the area list.
            cityController.queryCities("3", item.getAREA_ID(), cityAdapter::updateAreas);
        }
    }

    final void onAreaSelected(AdapterView parent, View view, int position, long id) {
        CityEntity item = areaAdapter.getItem(position);
        // Appended to the province-plus-city text that onCitySelected has just rebuilt.
        selectedPath += item.getAREA_NAME();
        Intent intent = new Intent();
        intent.putExtra("address", selectedPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_city:
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                areaList.setVisibility(View.GONE);

                // Going back to cities keeps cityIndex, so the old city's mark is cleared when
                // another city is chosen.
                cityList.clearChoices();
                cityText.setText("请选择");
                areaText.setVisibility(View.GONE);
                break;
            case R.id.tv_province:
                provinceList.setVisibility(View.VISIBLE);
                cityList.setVisibility(View.GONE);
                areaList.setVisibility(View.GONE);

                provinceText.setText("请选择");
                cityText.setVisibility(View.GONE);
                areaText.setVisibility(View.GONE);
                provinceList.clearChoices();
                // The city list is refilled for the next province, so there is no earlier city row
                // to unmark. provinceIndex stays so the old province mark can still be cleared.
                cityIndex = -1;
                break;
            default:break;
        }
    }

    class CityAdapter extends QuickAdapter<CityEntity> {
        private int level;

        public CityAdapter(Context context, int layoutResId, int level) {
            super(context, layoutResId);
            this.level = level;
        }

        @Override
        protected void convert(final ViewHolder helper, final CityEntity item) {
            helper.setText(R.id.text, item.getAREA_NAME());
            // The check icon follows the entity's select flag, which the click handlers set and
            // clear.
            if (item.isSelect()) {
                helper.setVisible(R.id.iv_select, true);
            } else {
                helper.setVisible(R.id.iv_select, false);
            }
        }

        /**
         * Both helpers act on the activity's adapters, not on the instance they are called
         * through.
         */
        final void updateCities(List<CityEntity> cities) {
            cityAdapter.clear();
            cityAdapter.addAll(cities);
        }

        final void updateAreas(List<CityEntity> cities) {
            areaAdapter.clear();
            areaAdapter.addAll(cities);
        }
    }
}
