/*
 * Asks the server for the number of the user's coupons with USE_STATE "0" and reports that count
 * as an Integer. loadCouponTotal builds an APP_MYSERVER_SELCOUPON request, and
 * CouponCountResponseListener returns the reply to parseCouponTotal. parseCouponTotal reads
 * totalRecord and passes it to the callback.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCountController extends BaseController<Integer> {

    private BaseActivity baseActivity;

    public CouponCountController(Context context) {
        super(context);
        baseActivity = (BaseActivity) context;
    }

    public void loadCouponTotal(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        // The offset is page times 15, so page 2 starts at 30. Only one row per page is asked for,
        // since the count comes from totalRecord and not from the rows.
        params.put("startNum", page * 15);
        params.put("pageSize", 1);
        params.put("USE_STATE", "0");
        Map<String, Object> map = buildRequest("APP_MYSERVER_SELCOUPON", params);
        RequestManager.getInstance().requestMap(baseActivity, map, CouponCountResponseListener.create(this));
    }

    final void parseCouponTotal(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            try {
                int total = jsonBody.getInt("totalRecord");
                if (callback != null) {
                    callback.onResult(total);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
