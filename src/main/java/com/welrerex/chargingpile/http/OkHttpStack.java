/*
 * Lets Volley send its requests through OkHttp. executeRequest turns a Volley request into an
 * OkHttp request, runs it synchronously on the calling thread, and wraps the status, the headers
 * and the body stream in Volley's HttpResponse. Each call derives a client carrying that request's
 * own timeout from the shared client.
 */
package com.welrerex.chargingpile.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley的网络层，由OkHttp执行请求
 */
public class OkHttpStack extends BaseHttpStack {
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        // The request's single timeout, for example 2500 ms, is applied to connect, read and write
        // alike.
        OkHttpClient timedClient = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        // The additional headers are put last, so they win over any request header with the same
        // name.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        // A missing body stays null, which is what GET and DELETE accept.
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            case Request.Method.PUT:
                // PUT requires a body, so an empty one is sent when the request has none.
                builder.put(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            // POST and every method not matched above are sent as POST, with an empty body if the
            // request has none.
            default:
                builder.post(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
        }

        Response response = timedClient.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        // When there is no body, only the status and headers are returned.
        if (responseBody == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // The stream is handed over unread for Volley to consume; contentLength is -1 when the
        // length is unknown.
        return new HttpResponse(response.code(), responseHeaders, (int) responseBody.contentLength(),
                responseBody.byteStream());
    }
}
