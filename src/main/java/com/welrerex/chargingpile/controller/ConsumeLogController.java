/*
 * Pages through the user's consumption log with APP_MYSERVER_CONSUME_LOG, fifteen entries at a
 * time, and hands each page to the callback as a list of ConsumeEntity. ConsumeLogListener
 * forwards responses to parseResponse. Network errors, error codes and missing fields reach the
 * callback as null through notifyFailure. Unlike the order-record loader, it never opens a loading
 * dialog itself.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrerex.chargingpile.bean.ConsumeEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeLogController extends BaseController<List<ConsumeEntity>> {

    /**
     * Stays -1 until a page has been parsed; after that it holds the page count from the latest
     * successful response.
     */
    private int totalPage = -1;

    public ConsumeLogController(Context context) {
        super(context);
    }

    /**
     * 加载消费记录
     */
    public void loadPage(int nextPage) {
        // 封装请求数据
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", UserSession.getAccessToken());
        // Converts the zero-based page to an entry offset: page 1 starts at entry 15.
        body.put("startNum", nextPage * 15);
        body.put("pageSize", 15);

        Map<String, Object> request = buildRequest("APP_MYSERVER_CONSUME_LOG", body);
        RequestManager.getInstance().requestMap(activity, request,
                ConsumeLogListener.of(this),
                new VolleyErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Keeps the base error handling, then reports null to the callback.
                        super.onErrorResponse(volleyError);
                        notifyFailure();
                    }
                });
    }

    /**
     * 解析消费记录查询
     */
    final void parseResponse(String response) {
        JSONObject body = parseBody(response);
        try {
            if (body != null) {
                // A missing totalPage or consumeLogs throws JSONException before the callback
                // runs, so the callback gets null instead of a list.
                totalPage = body.getInt("totalPage");
                // 使用Gson反序列化JSON字符串
                List<ConsumeEntity> logs = new Gson().fromJson(
                        body.get("consumeLogs").toString(), new TypeToken<List<ConsumeEntity>>() {
                        }.getType());
                if (callback != null) {
                    callback.onResult(logs);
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
