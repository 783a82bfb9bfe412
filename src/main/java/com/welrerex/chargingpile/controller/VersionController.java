/*
 * Asks the server about the latest app version, sending the installed version name with
 * APP_MYSERVER_APPVERSION. VersionCheckListener routes the answer to parseVersion. parseVersion
 * copies the download URL, version, update type and notes into a VersionEntity, sets its new flag
 * from a numeric comparison with the installed version, and passes the entity to the callback.
 * Network errors and missing fields reach the callback as null.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welrerex.chargingpile.bean.VersionEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.f.FormatUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新版本管理器
 */
public class VersionController extends BaseController<VersionEntity> {

    public VersionController(Context context) {
        super(context);
    }

    /**
     * 检查版本更新
     */
    public void checkVersion() {
        // 封装请求数据
        Map<String, Object> body = new HashMap<>();
        body.put("appVersion", FormatUtil.getVersionName(activity));

        Map<String, Object> request =
                buildRequest("APP_MYSERVER_APPVERSION", body);
        RequestManager.getInstance().requestMap(activity, request,
                VersionCheckListener.of(this),
                new VolleyErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        notifyFailure();
                    }
                });
    }

    /**
     * 解析新版本信息
     */
    final void parseVersion(String response) {
        JSONObject body = parseBody(response);
        // An error response code leaves the callback uncalled; parseBody has already shown its
        // toast.
        if (body != null) {
            try {
                String versionNo = body.getString("systemVersion");

                VersionEntity entity = new VersionEntity();
                entity.setDownloadUrl(body.getString("downloadUrl"));
                entity.setSystemVersion(versionNo);
                entity.setUpdateType(body.getString("updateType"));
                entity.setVersionDetail(body.getString("versionDetail"));
                entity.setNew(!isNewerVersion(versionNo));
                if (callback != null) {
                    callback.onResult(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyFailure();
            }
        }
    }

    /**
     * 判断给定的版本号是否是新的版本
     *
     * @param newVersion 新版本号
     */
    private boolean isNewerVersion(String newVersion) {
        // Identical version strings skip the comparison and count as not newer.
        if (!FormatUtil.getVersionName(activity).equals(newVersion)) {
            String[] versionArrays = newVersion.split("\\.");//分割数字
            String[] appArrays = FormatUtil.getVersionName(activity).split("\\.");
            // Only the shared leading parts are compared, so 1.2 against 1.2.1 finds no difference
            // and the method returns false.
            int length = versionArrays.length < appArrays.length ? versionArrays.length : appArrays.length;
            for (int i = 0; i < length; i++) {
                // Each part is compared as an integer: 1.10 against 1.9 gives diff 1 at index 1,
                // so 1.10 counts as newer, which plain string comparison would get wrong. A
                // non-numeric part, as in "1.0-beta", throws NumberFormatException.
                int diff = Integer.parseInt(versionArrays[i]) - Integer.parseInt(appArrays[i]);
                if (diff > 0) {
                    return true;
                } else if (diff < 0) {
                    return false;
                }
            }
        }
        return false;
    }
}
