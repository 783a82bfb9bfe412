/*
 * Handles a DownloadManager completion broadcast. When the finished download's id equals the id
 * stored under "apk" in the "config" preferences, it clears that entry, looks up the local path
 * through DownloadHelper and starts installation if the path ends in ".apk". Other downloads are
 * ignored.
 */
package com.welrerex.chargingpile.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welrerex.chargingpile.f.DownloadHelper;
import com.welrerex.chargingpile.f.FormatUtil;

/**
 * 系统下载接受回调接，用于打开系统下载的APK文件
 *
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // 获取下载信息
        SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        long apkId = sp.getLong("apk", -1);

        if (apkId == id) {
            // The entry is removed before installing, so a repeated broadcast for the same id does
            // not trigger a second install.
            sp.edit().remove("apk").apply();
            // 安装APP
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadHelper helper = new DownloadHelper(downloadManager);
            String filePath = helper.getLocalFilePath(id);
            if (filePath.endsWith(".apk")) {
                FormatUtil.installApk(context, filePath);
            }
        }
    }

}
