/*
 * Receives a version check result and passes it, with the version item captured at creation, to
 * the settings page's updateVersionItem.
 */
package com.welrerex.chargingpile.activity;

import com.welrerex.chargingpile.bean.VersionEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.view.SettingItem;

/**
 * 版本升级回调
 *
 */
final class VersionUpdateCallback implements ResultCallback {

    /**
     * 设置Activity
     */
    private final SettingActivity activity;

    /**
     * 版本Item
     */
    private final SettingItem item;

    /**
     * The item is kept so the result updates the settings row given at creation.
     */
    private VersionUpdateCallback(SettingActivity settingActivity, SettingItem settingItem) {
        this.activity = settingActivity;
        this.item = settingItem;
    }

    public static ResultCallback create(SettingActivity settingActivity, SettingItem settingItem) {
        return new VersionUpdateCallback(settingActivity, settingItem);
    }

    @Override
    public void onResult(Object o) {
        // The Object is cast to VersionEntity; any other non-null type throws ClassCastException,
        // while null passes through.
        activity.updateVersionItem(item, (VersionEntity) o);
    }
}
