/*
 * Central entry point for JSON POST requests, sent through one Volley queue whose HTTP transport
 * is an OkHttpStack over an OkHttpClient. requestMap serializes a parameter map with Gson and
 * delegates to requestString. requestString logs the body, supplies a default VolleyErrorListener,
 * tags the request with the caller's context and queues it for AppConfig.serverUrl. The returned
 * request, or the context used as its tag, can later be cancelled. getInstance lazily builds the
 * shared instance from the application context.
 */
package com.welrerex.chargingpile.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.session.AppConfig;

import java.util.Map;

import okhttp3.OkHttpClient;

public class RequestManager {
    private static RequestManager instance = null;
    private RequestQueue requestQueue;

    /**
     * The constructor is public, so separate managers, each with its own queue, can also be
     * created beside the shared one.
     */
    public RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context, new OkHttpStack(new OkHttpClient()));
    }

    /**
     * The method is synchronized so that concurrent first calls create only one instance, and that
     * instance is built from the application context rather than the caller's.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager(TjnyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * 添加到请求队列
     */
    private <T> Request<T> addToQueue(Request<T> request) {
        // Sets a 10000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return requestQueue.add(request);
    }

    /**
     * 通过字符串进行
     *
     * @param body          要发送的json字符串
     */
    public StringRequest requestString(Context context, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Logger.d("request: " + body);
        Logger.json(body);
        // A null error listener is replaced, so every failure still produces a toast through
        // VolleyErrorListener.
        if (errorListener == null) {
            errorListener = new VolleyErrorListener(context);
        }
        StringRequest request = new StringRequest(AppConfig.serverUrl, body, listener, errorListener);
        // Tagging lets cancelRequests(context) drop every pending request sent for that context;
        // with a null context the request stays untagged.
        if (context != null) {
            request.setTag(context);
        }
        addToQueue(request);
        return request;
    }

    /**
     * 通过Map对象发送请求，如果Map对象为空，则请求体为空
     *
     * @param params   要发送的map对象
     * @param listener 应答监听器
     * @return 返回请求对象，可以通过请求对象取消请求
     */
    public StringRequest requestMap(Context context, Map<String, Object> params, Response.Listener<String> listener) {
        // A null map gives a null body, which StringRequest.getBody sends as no body at all.
        String text = params == null ? null : new Gson().toJson(params);
        // Passing null selects the default VolleyErrorListener inside requestString.
        return requestString(context, text, listener, null);
    }

    /**
     * 通过Map对象发送请求，如果Map对象为空，则请求体为空
     *
     * @param params        要发送的map对象
     * @param listener      应答监听器
     * @return 返回请求对象，可以通过请求对象取消请求
     */
    public StringRequest requestMap(Context context, Map<String, Object> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String text = params == null ? null : new Gson().toJson(params);
        return requestString(context, text, listener, errorListener);
    }

    /**
     * 取消指定的请求
     *
     * @param tag 请求的标识
     */
    public void cancelRequests(Object tag) {
        // Cancels every queued request whose tag equals the given object.
        requestQueue.cancelAll(tag);
    }
}
