/*
 * Loads the user's order records fifteen per page through APP_ORDER_LIST and delivers each page to
 * the callback as a list of ChargeRecordEntity. ChargeRecordListener routes responses to
 * parseResponse. The Volley error listener routes network errors to notifyFailure, which sends
 * null to the callback. totalPage is refreshed from each successful response so callers can tell
 * when paging should stop.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrerex.chargingpile.bean.ChargeRecordEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRecordController extends BaseController<List<ChargeRecordEntity>> {

    /**
     * Stays -1 until the first page has been parsed, so callers can tell an unknown count from a
     * real one.
     */
    private int totalPage = -1;

    public ChargeRecordController(Context context) {
        super(context);
    }

    /**
     * 加载订单记录
     *
     * @param showLoading 是否显示加载对话框
     * @param nextPage    加载的下一页
     */
    public void loadRecords(boolean showLoading, int nextPage) {
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", UserSession.getAccessToken());
        // startNum is a record offset, not a page number: nextPage 0 gives 0 and nextPage 2 gives
        // 30, so pages are zero-based.
        body.put("startNum", nextPage * 15);
        body.put("pageSize", 15);

        Map<String, Object> request = buildRequest("APP_ORDER_LIST", body);
        // When showLoading is false no dialog opens, but parseBody still calls dismissLoading when
        // the answer arrives.
        if (showLoading) {
            activity.showLoading();
        }
        RequestManager.getInstance().requestMap(activity, request,
                ChargeRecordListener.of(this),
                new VolleyErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The base listener's error handling runs first, then the callback
                        // receives null.
                        super.onErrorResponse(volleyError);
                        notifyFailure();
                    }
                });

    }

    /**
     * 解析订单记录查询
     */
    final void parseResponse(String response) {
        JSONObject body = parseBody(response);
        try {
            if (body != null) {
                totalPage = body.getInt("totalPage");
                // myOrders is read as raw JSON text and handed to Gson. A missing totalPage or
                // myOrders throws JSONException and ends in notifyFailure.
                List<ChargeRecordEntity> orderList = new Gson().fromJson(
                        body.get("myOrders").toString(), new TypeToken<List<ChargeRecordEntity>>() {
                        }.getType());
                if (callback != null) {
                    callback.onResult(orderList);
                }
            } else {
                notifyFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure();
        }
    }

    public int getTotalPage() {
        return totalPage;
    }
}
