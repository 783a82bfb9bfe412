/*
 * Runs the startup work for the splash screen: an automatic login and a refresh of the local
 * charging station table. Each request's reply returns through SplashCallback or
 * StationListListener to a handle method here. Every path, whether success, bad reply or network
 * error, ends by passing a marker string to the inherited callback: "login" or "error" for the
 * login, and "getStationList" for stations. This lets the screen wait for both tasks without
 * knowing how they ended. A successful login fills UserSession and sets the logged-in flag from
 * the push alias binding.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.welrerex.chargingpile.activity.SplashActivity;
import com.welrerex.chargingpile.bean.StationEntity;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 *实现{@link SplashActivity}功能逻辑的控制类
 *<p>
 *{@link #login(String, String)}实现登录操作
 *<p>
 *{@link #requestStationList(String)}获取充电站列表
 *<p>
 *详见{@link SplashCallback}、{@link StationListListener}
 *
 */
public class SplashController extends BaseController<String> {

    private SplashActivity splashActivity;
    /**
     * The plain context is kept so that station requests work even when the controller is not
     * built from a SplashActivity.
     */
    private Context context;

    public SplashController(Context context) {
        super(context);
        // splashActivity stays null for any other context type.
        if (context instanceof SplashActivity) {
            splashActivity = (SplashActivity) context;
        }
        this.context = context;
    }

    /**
     * 请求登录
     * @param account 用户名
     * @param password 登录密码
     */
    public void login(String account, String password) {
        Map<String, Object> request = new HashMap<>();
        request.put("CUST_ACCT", account);
        // The password is sent as CUST_PWD as given, without encoding here.
        request.put("CUST_PWD",password);
        Map<String, Object> loginRequest = buildRequest("APP_AUTH_LOGIN", request);
        // A network error on login reports "error", while a reply of any kind reports "login"
        // through handleLogin.
        RequestManager.getInstance().requestMap(splashActivity, loginRequest, SplashCallback.of(this), new VolleyErrorListener(splashActivity) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (SplashController.this.callback != null) {
                    SplashController.this.callback.onResult("error");
                }
            }
        });
    }

    /**
     * 解析登录响应内容
     *
     * @param response 响应内容
     */
    final void handleLogin(String response) {
        JSONObject resultObj = parseBody(response);
        // reportLogin runs on every path. The finally block covers a completed parse and a
        // JSONException, and the else branch covers a null body.
        if (resultObj != null) {
            try {
                UserSession.setCustId(resultObj.getJSONObject("userInfo").getString("CUST_ID"));
                UserSession.setAccessToken(resultObj.getString("access_token"));
                UserSession.setRefreshToken(resultObj.getString("refresh_token"));
                UserSession.setUserInfo(new Gson().fromJson(String.valueOf(resultObj.getJSONObject("userInfo")), UserInfoEntity.class));
                // The logged-in flag is the result of binding the push alias to the customer id stored
                // above.
                UserSession.setLoggedIn(PushManager.getInstance().bindAlias(splashActivity, UserSession.getCustId()));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                reportLogin();
            }

        } else {
            reportLogin();
        }

    }

    /**
     * 根据地区代码，请求该地区的充电站信息
     *
     * @param cityCode 请求的地区代码
     */
    public void requestStationList(@NonNull String cityCode) {

        Map<String, Object> request = new HashMap<>();
        request.put("AREA_CODE", cityCode);
        request.put("startNum", 0);
        // startNum 0 and pageSize 1000 request a single page of up to 1000 stations for the area.
        request.put("pageSize", 1000);
        Map<String, Object> stationRequest = buildRequest("APP_PLACE_STATION", request);
        // The error path reports the same "getStationList" marker as success, so the caller
        // proceeds either way.
        RequestManager.getInstance().requestMap(context, stationRequest, StationListListener.of(this), new VolleyErrorListener(context) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (SplashController.this.callback != null) {
                    SplashController.this.callback.onResult("getStationList");
                }
            }
        });
    }

    /**
     * 解析获取充电站点列表响应内容
     *
     * @param response 响应内容
     */
    final void handleStationList(String response) {
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            try {
                //将获取到的站点数组解析为列表
                List<StationEntity> stationList = new Gson().fromJson(resultObj.get("stations").toString(), new TypeToken<List<StationEntity>>() {
                }.getType());
                // The local station table is emptied and refilled, so the saved rows match only
                // the latest reply. If "stations" is missing, get throws before the delete and the
                // old rows are kept.
                DataSupport.deleteAll(StationEntity.class);
                DataSupport.saveAll(stationList);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block makes the result report happen whether or not the parse and
                // save succeeded.
                if (callback != null) {
                    callback.onResult("getStationList");
                }
            }
        } else {
            if (callback != null) {
                callback.onResult("getStationList");
            }
        }
    }

    /**
     * Reports the "login" result after both success and failure.
     */
    private void reportLogin() {
        if (callback != null) {
            callback.onResult("login");
        }
    }

}
