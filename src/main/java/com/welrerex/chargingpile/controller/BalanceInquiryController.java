/*
 * Fetches the logged-in user's profile for the balance screen and delivers it as a UserInfoEntity.
 * loadBalance shows the activity's loading state and sends an APP_USER_MSG request carrying the
 * session access token. The reply is routed back into parseBalance, which maps the body onto
 * UserInfoEntity with Gson and hands it to the registered callback.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.welrerex.chargingpile.activity.BalanceInquiryActivity;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BalanceInquiryController extends BaseController<UserInfoEntity> {

    private BalanceInquiryActivity balanceActivity;

    public BalanceInquiryController(Context context) {
        super(context);
        // The context must be a BalanceInquiryActivity, because its loading state is used later;
        // any other context fails this cast at construction.
        balanceActivity = (BalanceInquiryActivity) context;
    }

    public void loadBalance() {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        Map<String, Object> map = buildRequest("APP_USER_MSG", params);
        balanceActivity.showLoading();
        RequestManager.getInstance().requestMap(balanceActivity, map, BalanceInquiryCallback.of(this));
    }

    final void parseBalance(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            UserInfoEntity entity = new Gson().fromJson(String.valueOf(jsonBody), UserInfoEntity.class);
            if (callback != null) {
                callback.onResult(entity);
            }
        }
    }

}
