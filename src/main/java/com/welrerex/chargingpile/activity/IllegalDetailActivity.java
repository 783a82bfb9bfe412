/*
 * Shows the violation records for one vehicle. initData reads the query fields from shared
 * preferences and then, if the launching intent carries a "data" bundle, from that bundle. It asks
 * PeccancyQueryController to run the query. onResult fills the list and the score, fine and count
 * summaries, and switches between the refresh footer and a "no data" footer. Pull to refresh runs
 * initData again. The right-hand "编辑" button reopens the query form and closes this screen.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.helper.QuickAdapter;
import com.adapter.helper.ViewHolder;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.IllegalEntity;
import com.welrerex.chargingpile.bean.IllegalInfo;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.PeccancyQueryController;
import com.welrerex.chargingpile.view.FeeItem;
import com.welrerex.chargingpile.view.RefreshLayout;

/**
 * 违章详情界面
 */
public class IllegalDetailActivity extends BaseActivity implements ResultCallback<IllegalEntity> {
    private RefreshLayout refreshLayout;
    private ListView listView;
    private IllegalInfoAdapter adapter;
    private PeccancyQueryController controller;
    private View footerView;
    private FeeItem sumScoreItem, sumMoneyItem, countItem, cityItem;
    private TextView plateNumberView;
    private String city, cityCode, plateNumber, engineNo, classNo, carType;

    /**
     * Alpha falls linearly by half the fade value and is not clamped, so a fade above 2 gives a
     * value below 0.
     */
    private float computeAlpha(float fade) {
        // Example: fade 0.1 gives 1 - 0.05 = 0.95; fade 2 gives 0.
        return (float) (1 - 0.5 * fade);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_illegal_detail);
    }

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.wzcx));
        showBackButton();
        TextView rightButton = findViewById(R.id.btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("编辑");
        rightButton.setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipe_layout);
        listView = findViewById(R.id.lv_illegal);
        sumScoreItem = findViewById(R.id.fi_sum_fen);
        sumMoneyItem = findViewById(R.id.fi_sum_money);
        countItem = findViewById(R.id.fi_num);
        cityItem = findViewById(R.id.fi_city);
        plateNumberView = findViewById(R.id.tv_hphm);
        refreshLayout.addFooter(listView);
        refreshLayout.setLoadEnabled(true);
        addTitleHeader();
        adapter = new IllegalInfoAdapter(this, R.layout.item_illegal_detail);
        listView.setAdapter(adapter);
        // Each refresh re-reads the arguments and reruns the whole query.
        refreshLayout.setOnRefreshListener(this::initData);
        refreshLayout.showNoData();
    }

    private void addTitleHeader() {
        TextView titleView = new TextView(this);
        titleView.setText("违章详情");
        titleView.setTextColor(getResources().getColor(R.color.head_font_color));
        titleView.setPadding(20, 20, 20, 20);
        listView.addHeaderView(titleView);
    }


    private void showNoDataFooter() {
        // The footer is inflated only once and reused for every later no-data result.
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.footer_illegal_no_data, null);
        }
        listView.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                Intent intent = new Intent(this, IllegalQueryActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        readArguments();
        plateNumberView.setText(plateNumber);
        cityItem.setValue(city);
        // The controller is created on the first call only, so refreshes reuse it and its
        // callback.
        if (controller == null) {
            controller = new PeccancyQueryController(this);
            controller.setCallback(this);
        }
        controller.queryPeccancy(cityCode, plateNumber, engineNo, classNo, carType);
    }

    private void readArguments() {
        plateNumber = prefs.getString("hphm", "");
        engineNo = prefs.getString("engineno", "");
        classNo = prefs.getString("classno", "");
        cityCode = prefs.getString("cityCode", "");
        city = prefs.getString("city", "");
        carType = prefs.getString("carType", "");
        Bundle data = getIntent().getBundleExtra("data");
        // A present bundle overwrites all six fields. Bundle.getString returns null for any
        // missing key, so a missing key leaves that field null.
        if (data != null) {
            city = data.getString("city");
            cityCode = data.getString("cityCode");
            plateNumber = data.getString("hphm");
            engineNo = data.getString("engineno");
            classNo = data.getString("classno");
            carType = data.getString("carType");
        }
    }

    @Override
    public void onResult(IllegalEntity entity) {
        // The refresh indicator is stopped before the null check, so it stops even when the query
        // returns nothing.
        refreshLayout.setRefreshing(false);
        if (entity == null) {
            return;
        }
        adapter.clear();
        // Summaries and plate are updated only when a list exists. With a null list the rows are
        // cleared but the earlier summary values stay on screen.
        if (entity.getLists() != null) {
            adapter.addAll(entity.getLists());
            sumScoreItem.setValue(entity.getSumFen());
            sumMoneyItem.setValue(entity.getSumMoney());
            // The count is the size of the returned list.
            countItem.setValue(entity.getLists().size() + "");
            plateNumberView.setText(entity.getHphm());
        }
        // Any earlier no-data footer is removed first, so repeated empty results show it only
        // once.
        listView.removeFooterView(footerView);
        // A null or empty list hides the load footer and shows the no-data footer; otherwise the
        // load footer is shown again.
        if (entity.getLists() == null || entity.getLists().size() == 0) {
            refreshLayout.hideFooter();
            showNoDataFooter();
        } else {
            refreshLayout.showFooter();
        }
    }

    class IllegalInfoAdapter extends QuickAdapter<IllegalInfo> {

        public IllegalInfoAdapter(Context ctx, int rid) {
            super(ctx, rid);
        }

        @Override
        protected void convert(ViewHolder h, IllegalInfo item) {
            // Row position h.getPosition() times 0.05 gives the fade; for example, position 2
            // gives 0.1 and an alpha of 0.95.
            h.setAlpha(R.id.ll_time, computeAlpha((float) (0.05 * h.getPosition())));
            h.setText(R.id.tv_time, item.getTime());
            h.setText(R.id.tv_date, item.getDate());
            h.setText(R.id.tv_address, item.getArea());
            h.setText(R.id.tv_act, item.getAct());
            ((FeeItem) h.getView(R.id.fi_fen)).setValue(item.getFen() + "分");
            ((FeeItem) h.getView(R.id.fi_money)).setValue(item.getMoney() + "元");
        }
    }
}
