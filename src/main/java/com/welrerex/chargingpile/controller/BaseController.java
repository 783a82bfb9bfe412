/*
 * Base for the screen controllers. It wraps each request body in a common envelope whose head
 * carries a fresh transaction id, the device's Android ID, the service code and the request time.
 * It also unwraps responses by checking head.resCode. Subclasses build a body, call buildRequest,
 * send the result through RequestManager and, in their listener callback, call parseBody and pass
 * the result on to the registered ResultCallback. parseBody dismisses the loading dialog first, so
 * a subclass that calls showLoading before sending relies on it to close the dialog.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;
import android.provider.Settings;

import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.d.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础控制器
 */
public abstract class BaseController<T> {

    /**
     * Set only when the constructing context is a BaseActivity; parseBody calls it without a
     * check, so controllers need such a context.
     */
    protected BaseActivity activity;
    private String androidId;

    protected ResultCallback<T> callback;

    public BaseController(Context context) {
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        if (androidId == null) {
            // The Android ID is read once per controller and reused as both appCode and appSecret
            // in every request head.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * 生成请求数据
     *
     * @param serviceCode 服务code
     * @param body        请求数据
     */
    public Map<String, Object> buildRequest(String serviceCode, Map<String, Object> body) {
        // A new formatter per call; SimpleDateFormat is not thread-safe, so sharing one instance
        // would need synchronization.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        Map<String, Object> params = new HashMap<>(); // 请求的完整数据
        HashMap<String, String> head = new HashMap<>(); // 请求头
        // 请求的公共数据
        head.put("transactionID", UUID.randomUUID().toString());
        head.put("appCode", androidId);
        head.put("appSecret", androidId);
        head.put("appType", "android");
        head.put("serviceCode", serviceCode);
        head.put("serviceType", "UTF-8");
        // Local wall-clock time with second precision, in the pattern given above.
        head.put("reqTime", dateFormat.format(new Date()));

        params.put("head", head);
        params.put("body", body);
        return params;
    }

    /**
     * 解析请求响应报文中的响应数据
     *
     * @param response 响应报文
     * @return 响应体数据，JSONObject对象，在外面可以通过{JSONObject#getString(key)}
     * 的方式获取数据
     */
    public JSONObject parseBody(String response) {
        activity.dismissLoading();
        try {
            // Throws JSONException for non-JSON text or when head or resCode is missing; the catch
            // below turns that into a toast and a null return.
            JSONObject jsonData = new JSONObject(response);
            // 请求结果的响应码等于0000时，表明请求成功
            if ("0000".equals(jsonData.getJSONObject("head")
                    .getString("resCode"))) {
                // A success response without a body returns the whole envelope rather than null,
                // so callers still see success.
                if (jsonData.has("body")) {
                    jsonData = jsonData.getJSONObject("body");
                }
                return jsonData;
            } else {
                // 否则输出失败描述
                String description = jsonData.getJSONObject("head").getString("resDesc");
                activity.showToast(description);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast("解析异常");
        }
        // null means any failure, whether a server error code or a parse error, and the user has
        // already seen a toast by this point.
        return null;
    }

    /**
     * Reports failure as a null result, so ResultCallback implementations must treat null as an
     * error.
     */
    protected void notifyFailure() {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }
}
