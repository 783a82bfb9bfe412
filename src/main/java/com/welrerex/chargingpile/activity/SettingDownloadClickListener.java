package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 设置页升级下载点击侦听器
 *
 */
final class SettingDownloadClickListener implements View.OnClickListener {

    /**
     * 设置页
     */
    private final SettingActivity activity;

    /**
     * 升级对话框
     */
    private final Dialog dialog;

    /**
     * confirmDownload always gets the dialog given here, whichever view was clicked, so each
     * upgrade dialog needs its own listener.
     */
    private SettingDownloadClickListener(SettingActivity settingActivity, Dialog dialog) {
        this.activity = settingActivity;
        this.dialog = dialog;
    }

    /**
     * Factory binding the setting page and the upgrade dialog to a new listener.
     */
    public static View.OnClickListener create(SettingActivity settingActivity, Dialog dialog) {
        return new SettingDownloadClickListener(settingActivity, dialog);
    }

    @Override
    public void onClick(View v) {
        // A click here confirms the download through the activity, passing the upgrade dialog
        // along.
        activity.confirmDownload(dialog, v);
    }
}
