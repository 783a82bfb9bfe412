/*
 * Shows the user's coupons in a pull-to-refresh list that loads more pages at the bottom. initData
 * creates CouponController and requests page 0. initListeners then registers this activity as the
 * controller's callback, together with the refresh and load handlers. Every page arrives in
 * onResult, which uses firstLoad and pageIndex to decide whether to clear the adapter before
 * appending. The "规则" button opens a web page for the gift package, and each row is styled by its
 * USE_STATE as expired, used or usable.
 */
package com.welrerex.chargingpile.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.MyCoupon;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.CouponController;
import com.welrerex.chargingpile.view.RefreshLayout;

import java.text.DecimalFormat;
import java.util.List;

public class CouponActivity extends BaseActivity implements ResultCallback<List<MyCoupon>>
{

    private ListView couponListView;
    private CouponController couponController;
    private CouponListAdapter couponAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Zero-based page last requested: a refresh resets it to 0 and load-more increments it.
     */
    private int pageIndex = 0;
    /**
     * True until the first onResult; that first reply also schedules the end of the spinner
     * started in initData.
     */
    private boolean firstLoad = true;
    private TextView rightButton;
    /**
     * Always two decimals: 5 shows as "5.00" and 2.5 as "2.50".
     */
    private DecimalFormat feeFormat = new DecimalFormat("0.00");

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    protected void initViews()
    {
        setTitleText("优惠券");
        couponListView = findViewById(R.id.lv_coupon);
        refreshLayout = findViewById(R.id.swipe_layout);
        showBackButton();
        rightButton = findViewById(R.id.btn_right);
        rightButton.setText("规则");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.btn_right:
            Intent intent = new Intent();
            intent.setClass(this, WebActivity.class);
            intent.putExtra("url","czdlb.html"); // 设置网页
            intent.putExtra("title", "充值大礼包"); // 设置标题
            startActivity(intent);
            break;
        }
    }
    @Override
    protected void initData()
    {
        couponController = new CouponController(this);
        couponAdapter = new CouponListAdapter(this, R.layout.activity_coupon_listitem);
        refreshLayout.addFooter(couponListView);
        couponListView.setAdapter(couponAdapter);
        // Posted to run 50 ms later through the view's message queue rather than called directly
        // here.
        refreshLayout.postDelayed(this::showRefreshing, 50L); // 显示刷新动画
        couponController.queryCoupons(pageIndex);
    }

    final void showRefreshing()
    {
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void initListeners()
    {
        super.initListeners();
        // Relies on initData running before initListeners, since couponController is created
        // there.
        couponController.setCallback(this);
        refreshLayout.setOnRefreshListener(this::refreshData);
        refreshLayout.setOnLoadListener(this::loadMore);
    }
    final void refreshData()
    {
        pageIndex = 0;
        couponController.queryCoupons(pageIndex);
        // Load-more is switched back on because a refresh starts the paging over from page 0.
        refreshLayout.setLoadEnabled(true);
    }
    final void loadMore()
    {
        // A total of -1 makes load-more only stop the loading indicator, without requesting
        // anything.
        if (couponController.getTotalPage() != -1)
        {
            pageIndex++;
            // With a total of 3, a load from page 1 moves to 2 and requests it; the next load
            // moves to 3, which is not below 3, so "无更多数据" is shown and pageIndex stays at 3.
            if (couponController.getTotalPage() > pageIndex)
                couponController.queryCoupons(pageIndex);
            else
            {
                refreshLayout.showNoData("无更多数据");
            }
        }
        else
            refreshLayout.setLoading(false);
    }

    @Override
    public void onResult(List<MyCoupon> coupons)
    {
        if (firstLoad)
        {
            // The spinner is hidden 850 ms later rather than at once.
            refreshLayout.postDelayed(this::hideRefreshing, 850L);
            firstLoad = false;
            // A null first reply, or one with fewer than 15 items, is treated as the whole list,
            // so the end-of-data footer is shown right away.
            if (coupons == null || coupons.size() < 15)
            {
                refreshLayout.showNoData("无更多数据");
            }
            couponAdapter.clear();
        }
        else if (pageIndex == 0)
        {
            refreshLayout.setRefreshing(false);
            couponAdapter.clear();
        }

        // Every reply ends the load-more indicator, whether or not data came back.
        refreshLayout.setLoading(false);

        if (coupons != null)
            couponAdapter.addAll(coupons);
    }

    final void hideRefreshing()
    {
        refreshLayout.setRefreshing(false);
    }

    private class CouponListAdapter extends com.adapter.helper.QuickAdapter<MyCoupon>
    {
        public CouponListAdapter(Context context, int layoutResId)
        {
            super(context, layoutResId);
        }

        @Override
        protected void convert(com.adapter.helper.ViewHolder viewHolder, MyCoupon item)
        {
            // The literal comes first, so a null USE_STATE falls through to the usable styling
            // instead of throwing.
            if ("2".equals(item.getUSE_STATE()))// 过期  
            {
                viewHolder.setText(R.id.coupon_outtime, "已过期");
                viewHolder.setVisible(R.id.coupon_outtime, true);
                viewHolder.setBackgroundRes(R.id.layout, R.drawable.yhq_02);
                viewHolder.setTextColorRes(R.id.coupon_time, R.color.coupon_listitem_used);
            }
            else if ("1".equals(item.getUSE_STATE()))// 已使用
            {
                viewHolder.setText(R.id.coupon_outtime, "已使用");
                viewHolder.setVisible(R.id.coupon_outtime, true);
                viewHolder.setBackgroundRes(R.id.layout, R.drawable.yhq_02);
                viewHolder.setTextColorRes(R.id.coupon_time, R.color.coupon_listitem_used);
            }
            else
            // 可使用
            {
                viewHolder.setVisible(R.id.coupon_outtime, false);
                viewHolder.setBackgroundRes(R.id.layout, R.drawable.yhq_01);
                viewHolder.setTextColorRes(R.id.coupon_time, R.color.coupon_listitem_usable);
            }
            viewHolder.setText(R.id.coupon_name, "抵用券");
            viewHolder.setText(R.id.coupon_time,
                    item.getEFF_DATE() + "至" + item.getEXP_DATE());
            viewHolder.setText(R.id.coupon_desc, item.getCOUPON_NAME());
            viewHolder.setText(R.id.coupon_fee, feeFormat.format(item.getDISCOUNT_VALUE()));
        }
    }

}
