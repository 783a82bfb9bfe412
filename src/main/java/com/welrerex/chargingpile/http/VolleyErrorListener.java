/*
 * The default Volley error handler. It hides the loading indicator when the context is a
 * BaseActivity, then shows a short toast chosen by error type. The checks run in order and the
 * first match decides the message; an error of none of the listed types is matched on its message
 * text.
 */
package com.welrerex.chargingpile.http;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welrerex.chargingpile.activity.BaseActivity;

public class VolleyErrorListener implements Response.ErrorListener {
    private Context context;

    public VolleyErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Other kinds of context, such as the application context, only get the toast.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoading();
        }
        if (error instanceof NetworkError) {
            Toast.makeText(context, "网络异常，请检查网络是否连接", Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(context, "连接认证失败", Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ClientError) {
            Toast.makeText(context, "网络异常，请检查网络是否连接", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
        } else if (error.getMessage().contains("java.lang.IllegalArgumentException")) {
            Toast.makeText(context, "参数异常", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
