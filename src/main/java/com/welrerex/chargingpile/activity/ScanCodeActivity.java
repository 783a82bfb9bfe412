/*
 * Scan-to-charge screen built on the scanner base activity. A code string given to the a(String)
 * override is sent to the server as a gun-number lookup. A reply with a non-empty GUN_CODE opens
 * ChargeSettingActivity and closes this screen. buildRequest wraps each request in a head/body
 * envelope, and parseResponse checks each reply: it toasts server or parse errors and returns null
 * for them. A one-second handler tick started in onCreate closes the screen after about 60
 * seconds, onDestroy cancels it, and tapping the bottom hint switches to manual code entry.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import cn.hugo.android.scanner.CaptureActivity;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 扫描二维码充电
 */
public class ScanCodeActivity extends CaptureActivity {
    /**
     * Ticks left before the screen closes itself; each 2001 message lowers it by one.
     */
    private int countdown = 60;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Trace: the first tick comes at once and leaves 59, and each later tick comes one
                // second after the last. The 61st tick, about 60 seconds in, makes it -1 and
                // finishes the activity.
                case 2001:
                    countdown--;
                    if (countdown >= 0) {
                        countdownHandler.sendEmptyMessageDelayed(2001, 1000L);
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countdownHandler.sendEmptyMessage(2001);
    }


    @Override
    public void a(String code) {
        queryGunDetail(code);
        a(2000L);
        // Hands the flashlight view to onClick, which passes it to the base-class handler; the
        // hint check in onClick does not match this id.
        onClick(findViewById(R.id.capture_flashlight));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the bottom hint is handled here; every other view id is left to the base class.
        if (v.getId() == R.id.capture_bottom_hint) {
            Intent intent = new Intent(this, InputCodeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 查询电枪详情
     *
     * @param code 电枪编号
     */
    public void queryGunDetail(String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", UserSession.getAccessToken());
        body.put("GUN_NUM", code);
        Map<String, Object> request = buildRequest("APP_PLACE_GUNDETAIL", body);
        // The lambda keeps the scanned code so handleGunCheck can forward it on success.
        RequestManager.getInstance().requestMap(this, request, response -> handleGunCheck(code, response));
    }


    /**
     * 电枪是否存在
     */
    void handleGunCheck(String code, String response) {
        // A null result means parseResponse already showed an error toast, so nothing more is done
        // here.
        JSONObject body = parseResponse(response);

        if (body != null) {
            try {
                // getString throws when GUN_CODE is absent, so a missing key gets the same toast
                // as an empty value.
                String gunCode = body.getString("GUN_CODE");
                if (!TextUtils.isEmpty(gunCode)) {
                    Intent intent = new Intent(this, ChargeSettingActivity.class);
                    // The extra carries the scanned code, not the GUN_CODE value from the reply.
                    intent.putExtra("GUN_CODE", code);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ScanCodeActivity.this, "电枪码错误", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(ScanCodeActivity.this, "电枪码错误", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }


    }

    /**
     * 构造接口请求
     *
     * @return 构造后的请求
     */
    public Map<String, Object> buildRequest(String serviceCode, Map<String, Object> body) {
        // The device ANDROID_ID fills both the appCode and appSecret fields of the head.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> head = new HashMap<>();
        // A fresh random UUID on each call, so no two requests share a transactionID.
        head.put("transactionID", UUID.randomUUID().toString());
        head.put("appCode", androidId);
        head.put("appSecret", androidId);
        head.put("appType", "android");
        head.put("serviceCode", serviceCode);
        head.put("serviceType", "UTF-8");
        // Request time as local wall-clock text in the yyyy-MM-dd HH:mm:ss pattern.
        head.put("reqTime", sdf.format(new Date()));
        request.put("head", head);
        request.put("body", body);

        return request;
    }

    /**
     * 解析服务器的响应
     *
     * @return 接口返回的JSON Object
     */
    public JSONObject parseResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // Success only when head.resCode is exactly the string 0000. A reply with no head or
            // resCode throws and is handled as a parse error.
            if ("0000".equals(jsonResponse.getJSONObject("head").getString("resCode"))) {
                //返回正确的结果
                if (jsonResponse.has("body")) {
                    return jsonResponse.getJSONObject("body");
                }
                // A successful reply with no body is returned whole, so callers then read their
                // fields from the top level.
                return jsonResponse;
            } else {
                Toast.makeText(ScanCodeActivity.this, jsonResponse.getJSONObject("head").getString("resDesc")
                        , Toast.LENGTH_SHORT).show();
                // Server-reported failures call a(0L) and parse failures call a(2000L); both then
                // fall through to return null.
                a(0L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ScanCodeActivity.this, "解析异常", Toast.LENGTH_SHORT).show();
            a(2000L);

        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the countdown cannot call finish after the activity is
        // destroyed.
        countdownHandler.removeMessages(2001);
    }
}
