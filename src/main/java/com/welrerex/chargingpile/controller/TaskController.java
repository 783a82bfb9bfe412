/*
 * Loads the user's task data and, separately, refreshes the account balance. loadTask sends
 * APP_USER_TASK with at most one request in flight: a requesting flag blocks new calls until
 * parseTask or the error listener clears it. A parsed task is stored in UserSession and handed to
 * the callback. requestBalance sends APP_USER_MSG and passes the given BalanceListener through
 * BalanceResponseListener to parseBalance, which strips commas from ACCT_BALANCE, writes the
 * result into the session's user info and notifies the listener.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskController extends BaseController<TaskEntity> {

    /**
     * Kept for the VolleyErrorListener that loadTask creates.
     */
    private Context context;

    public TaskController(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * True while a task request is in flight. It is reset both on success and on a network error,
     * so the next loadTask call can go out.
     */
    private boolean requesting = false;

    public void loadTask() {
        // 拦截重复请求
        if (requesting) {
            return;
        }
        requesting = true;
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        Map<String, Object> map = buildRequest("APP_USER_TASK", params);
        RequestManager.getInstance().requestMap(activity, map, TaskResponseListener.create(this), new VolleyErrorListener(context) {
            @Override
            public void onErrorResponse(VolleyError err) {
                super.onErrorResponse(err);
                requesting = false;
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    final void parseTask(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            TaskEntity entity = new Gson().fromJson(jsonBody.toString(), TaskEntity.class);
            if (entity != null) {
                UserSession.setTask(entity);
            }
            if (callback != null) {
                callback.onResult(entity);
            }
        }
        // The flag is cleared outside the body check, so a reply that does not parse still lets
        // the next call go out.
        requesting = false;
    }

    public void requestBalance(BalanceListener balanceListener) {

        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        Map<String, Object> map = buildRequest("APP_USER_MSG", params);
        // Unlike loadTask this has no in-flight flag, so each call sends its own request.
        RequestManager.getInstance().requestMap(activity, map,BalanceResponseListener.create(this,balanceListener));
    }
    void parseBalance(BalanceListener balanceListener, String response) {
        JSONObject jsonBody = parseBody(response);
        String data = "";
        UserInfoEntity userInfo = UserSession.getUserInfo();
        try {
            // Nothing is done, and the listener is not called, when the session holds no user info
            // or the body does not parse.
            if (userInfo != null && jsonBody != null) {
                // Commas are stripped only when one appears after the first character, so
                // "1,234.50" becomes "1234.50". A value without a comma passes through unchanged.
                if(jsonBody.getString("ACCT_BALANCE").indexOf(",")>0){
                    data = jsonBody.getString("ACCT_BALANCE").replaceAll(",", "").trim();
                }else{
                    data = jsonBody.getString("ACCT_BALANCE");
                }
                UserSession.getUserInfo().setACCT_BALANCE(data);
                balanceListener.onBalance(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives the cleaned balance string from parseBalance.
     */
    public interface BalanceListener {
        public void onBalance(String balance);
    }
}
