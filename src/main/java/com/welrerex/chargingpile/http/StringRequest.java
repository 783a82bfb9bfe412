/*
 * A Volley request that sends a prepared string as a UTF-8 body and delivers the raw response
 * body, decoded as UTF-8, to a string listener. The short constructor fixes the method to POST.
 * Note the argument order: the full constructor takes the body before the URL, while the short one
 * takes the URL first.
 */
package com.welrerex.chargingpile.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request {

    private String requestBody;
    private Response.Listener<String> callback;

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse always produces a String.
        notifyListener((String) response);
    }

    public StringRequest(int method, String body, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        callback = listener;
        requestBody = body;
    }

    public StringRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.POST, body, url, listener, errorListener);
    }

    protected void notifyListener(String response) {
        // A null listener is allowed, and the response is then dropped.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset only if UTF-8 is reported as
            // unsupported.
            parsed = new String(response.data);
        }
        Logger.json(parsed);
        // Parsing the cache headers lets Volley's cache entry follow the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    public byte[] getPostBody() {
        // Routes the POST-specific body hook to getBody, so both return the same bytes.
        return getBody();
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            // A null body means that no request body is sent.
            body = requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
        }
        return body;
    }
}
