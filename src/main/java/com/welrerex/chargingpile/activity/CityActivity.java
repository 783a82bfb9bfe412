/*
 * Lets the user drill down through provinces, cities and districts in one list, then returns the
 * chosen place as text. The level field ("1", "2" or "3") decides both what a tap does and what
 * the back button does. Each tap or back press asks CityController for the areas under a parent
 * id. The answer arrives in onResult, which refills the adapter and binds the item click to that
 * new list. Choosing a district ends the activity with result code 2 and a "city" extra.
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
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.bean.CityEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.CityController;

import java.util.List;

/**
 * 城市选择
 *
 */
public class CityActivity extends BaseActivity implements ResultCallback<List<CityEntity>>
{

    private CityListAdapter cityAdapter; // ListView适配器
    private CityController cityController;
    private ListView listView;
    /**
     * Current depth: "1" provinces, "2" cities, "3" districts; it is changed before each query, so
     * the next tap is read against the list that query returns.
     */
    private String level = "1";
    private String provinceName;// 省级名称
    private String cityName;
    private String districtName;
    /**
     * Set to 0 on every province tap, so going back from level 2 re-queries the top level with
     * parent 0, the same query initViews makes.
     */
    private int provinceUpAreaId; // 省级上级单位ID
    private int cityUpAreaId; // 市级上级单位ID
    private int districtUpAreaId; // 县级上级单位ID
    /**
     * Id of the last tapped area, passed as the parent id when the next level is queried.
     */
    private int areaId = 0;

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_city);
    }

    @Override
    protected void initViews()
    {
        cityController = new CityController(this);
        cityController.setCallback(this);
        setTitleText("城市选择");
        listView = findViewById(R.id.lv_coupon);

        // 初始化列表
        cityAdapter = new CityListAdapter(this, R.layout.activity_city_listitem);
        listView.setAdapter(cityAdapter);
        // 初始化数据
        cityController.queryCities(level, 0); // 获取省市信息

        // 绑定返回按钮事件
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
    }

    /**
     * Steps up one level. From level 3 it reloads cities under cityUpAreaId, which is the parent
     * of the tapped city. From level 1 it closes the screen.
     */
    void onBackClick(View v)
    {
        if (level.equals("1"))
            finish();
        else if (level.equals("2"))
        {
            level = "1";
            cityController.queryCities(level, provinceUpAreaId);
        }
        else if (level.equals("3"))
        {
            level = "2";
            cityController.queryCities(level, cityUpAreaId);
        }
    }

    @Override
    public void onResult(List<CityEntity> cities)
    {
        if (cities != null)
        {
            // 只去掉第一个"市辖区"
            for (CityEntity cityItem : cities)
            {
                // Only the first "市辖区" entry goes, and the break ends the loop straight after
                // remove, so iteration never continues over the changed list.
                if (cityItem.getAREA_NAME().equals("市辖区"))
                {
                    cities.remove(cityItem);
                    break;
                }
            }
        }
        // The adapter is cleared before the new level is added, so lists from different levels
        // never mix. cities may be null here; the add call is not guarded against that.
        cityAdapter.clear();
        cityAdapter.addAll(cities);
        // The listener captures this exact list, so a tapped position indexes the entries as
        // shown, after the removal above.
        listView.setOnItemClickListener(
                (parent, view, position, id) -> onCityItemClick(cities, parent, view, position, id));
    }

    final void onCityItemClick(final List cities, AdapterView<?> parent, View view, int position,
            long id)
    {
        if (level.equals("1"))
        {

            provinceUpAreaId = 0;
            provinceName = ((CityEntity) cities.get(position)).getAREA_NAME();

            level = "2";
            areaId = ((CityEntity) cities.get(position)).getAREA_ID();
            cityController.queryCities(level,areaId); // 获取市级信息

        }
        else if (level.equals("2"))
        {
            // The tapped city's parent id is kept so onBackClick can reload the city list under
            // that same parent.
            cityUpAreaId = ((CityEntity) cities.get(position)).getUP_AREA_ID();
            cityName = ((CityEntity) cities.get(position)).getAREA_NAME();

            level = "3";
            areaId = ((CityEntity) cities.get(position)).getAREA_ID();
            cityController.queryCities(level,areaId); // 获取区县信息
        }
        else if (level.equals("3"))
        {
            districtUpAreaId = ((CityEntity) cities.get(position)).getUP_AREA_ID();
            districtName = ((CityEntity) cities.get(position)).getAREA_NAME();

            Intent intent = new Intent(TjnyApplication.getAppContext(), PersonInfoActivity.class);
            // 传递所选市
            intent.putExtra(
                    "city",
                    provinceName.equals("北京") || provinceName.equals("天津")
                            || provinceName.equals("上海") || provinceName.equals("重庆") ? provinceName
                            + " " + districtName : provinceName + " " + cityName + " "
                            + districtName);
            // Result code 2 differs from the 1 that HeadIconActivity returns with its
            // PersonInfoActivity intent.
            setResult(2, intent);

            finish();
        }
    }

    class CityListAdapter extends QuickAdapter<CityEntity>
    {

        public CityListAdapter(Context context, int layoutResId)
        {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder viewHolder, CityEntity item)
        {
            // Each row shows only the area name.
            viewHolder.setText(R.id.tv_name, item.getAREA_NAME());
        }

    }
}
