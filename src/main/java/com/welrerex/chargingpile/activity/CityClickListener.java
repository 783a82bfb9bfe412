/*
 * Routes a back click on the city page to its onBackClick with the clicked view.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;

/**
 * 响应点击返回事件
 *
 */
final class CityClickListener implements View.OnClickListener {

    /**
     * 城市选择页
     */
    private final CityActivity activity;

    private CityClickListener(CityActivity cityActivity) {
        this.activity = cityActivity;
    }

    public static View.OnClickListener create(CityActivity cityActivity) {
        // Each call binds a new listener to the given page.
        return new CityClickListener(cityActivity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
