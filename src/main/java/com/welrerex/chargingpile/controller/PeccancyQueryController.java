/*
 * Sends a vehicle's city, plate, engine and class numbers and its car type to
 * APP_PLACE_PECCANCY_SELECT, and delivers the answer as an IllegalEntity. A success runs through
 * PeccancyQueryResponseListener into parsePeccancy, which maps the whole body with Gson. A network
 * error reports null to the callback after the default error handling.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrerex.chargingpile.bean.IllegalEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 违章查询控制器
 * <p>负责提交车辆信息，查询车辆违章情况</p>
 *
 */
public class PeccancyQueryController extends BaseController<IllegalEntity> {

    public PeccancyQueryController(Context context) {
        super(context);
    }

    public void queryPeccancy(String cityCode,
                              String carNum,
                              String engineNo,
                              String classNo,
                              String carType) {
        activity.showLoading();
        Map<String, Object> params = new HashMap<>();
        // The values are sent as given; an empty field still goes out as an empty parameter.
        params.put("CITY", cityCode);
        params.put("HPHM", carNum);
        params.put("ENGINENO", engineNo);
        params.put("CLASSNO", classNo);
        params.put("CAR_TYPE", carType);
        params.put("access_token", UserSession.getAccessToken());
        Map<String, Object> map = buildRequest("APP_PLACE_PECCANCY_SELECT", params);
        // Reporting null on error lets the caller end its waiting state, since no success reply
        // will follow.
        RequestManager.getInstance().requestMap(activity, map, PeccancyQueryResponseListener.create(this), new VolleyErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    final void parsePeccancy(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            // The TypeToken here names a plain class, so the mapping is the same as passing
            // IllegalEntity.class.
            IllegalEntity entity = new Gson().fromJson(jsonBody.toString(), new TypeToken<IllegalEntity>() {
            }.getType());
            if (callback != null) {
                callback.onResult(entity);
            }
        }
    }
}
