/*
 * Fetches the city list for the violation lookup and delivers it as a List of City. loadAreas
 * shows the loading state and sends APP_PLACE_PECCANCY_AREA. On success
 * IllegalCityResponseListener routes the reply to parseAreas, which maps the areas array with
 * Gson. On a network error the callback gets null, so a caller is told that no list is coming.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrerex.chargingpile.bean.City;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章城市控制器
 * <p>负责加载支持违章查询的城市列表</p>
 *
 */
public class IllegalCityController extends BaseController<List<City>> {

    /**
     * 城市加载类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public IllegalCityController(Context context) {
        super(context);
    }

    /**
     * Shorthand for loadAreas with an empty province code, which is sent only when type is "2".
     */
    public void loadAreasByType(@Type String type) {
        loadAreas(type, "");
    }

    public void loadAreas(@Type String type, String provinceCode) {
        activity.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // 类型为 "2" 时按省份查询
        if ("2".equals(type)) {
            params.put("PROVINCE_CODE", provinceCode);
        }
        Map<String, Object> map = buildRequest("APP_PLACE_PECCANCY_AREA", params);
        // The error listener extends VolleyErrorListener and runs its default handling first. It
        // then reports null, so a caller can tell a failure apart from an empty list.
        RequestManager.getInstance().requestMap(activity, map, IllegalCityResponseListener.create(this), new VolleyErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    final void parseAreas(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            try {
                // The areas value is turned back into JSON text and parsed as a typed list. A
                // TypeToken is needed because a plain List class would lose the City element type.
                List<City> cities = new Gson().fromJson(jsonBody.get("areas").toString(), new TypeToken<List<City>>() {
                }.getType());
                if (callback != null) {
                    callback.onResult(cities);
                }
            } catch (JSONException e) {
                // A body without areas is only logged, and the callback is not called, unlike on a
                // network error.
                e.printStackTrace();
            }
        }
    }
}
