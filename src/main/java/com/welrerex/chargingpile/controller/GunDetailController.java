/*
 * Checks a charging-gun number with the server and, if the server knows the gun, moves the user on
 * to ChargeSettingActivity. queryGunDetail validates the input and sends APP_PLACE_GUNDETAIL.
 * GunDetailResponseListener carries the same gun number back into handleGunDetail, which either
 * opens the next screen or shows an error toast.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.content.Context;
import android.content.Intent;

import com.welrerex.chargingpile.activity.ChargeSettingActivity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GunDetailController extends BaseController {

    public GunDetailController(Context context) {
        super(context);
    }

    /**
     * 提交电枪号，获取电枪详细信息
     *
     * @param gunNum 电枪号
     */
    public void queryGunDetail(String gunNum) {
        // An empty or null number stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(gunNum)) {
            activity.showToast(activity, "充电枪不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        params.put("GUN_NUM", gunNum);
        Map<String, Object> map = buildRequest("APP_PLACE_GUNDETAIL", params);
        RequestManager.getInstance().requestMap(activity, map, GunDetailResponseListener.create(this, gunNum));
    }

    final void handleGunDetail(String gunNum, String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            try {
                // Only a non-empty GUN_CODE counts as a match. An empty one shows the error toast
                // and the screen stays open.
                if (!TextUtils.isEmpty(jsonBody.getString("GUN_CODE"))) {
                    Intent intent = new Intent(activity, ChargeSettingActivity.class);
                    // The extra carries the number the user typed, not the GUN_CODE value returned
                    // by the server.
                    intent.putExtra("GUN_CODE", gunNum);
                    activity.startActivity(intent);
                    // Finishing takes this screen off the back stack, so Back from the settings
                    // screen does not return here.
                    activity.finish();
                } else {
                    activity.showToast("电枪码错误");
                }
            } catch (JSONException e) {
                activity.showToast("电枪码错误");
                e.printStackTrace();
            }
        }
    }
}
