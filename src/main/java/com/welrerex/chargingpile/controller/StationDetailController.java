/*
 * Fetches one charging station's details with APP_PLACE_STATION_REL and hands them to the callback
 * as a StationDetail that Gson maps from the response body. StationDetailListener routes responses
 * to parseStationDetail. Network errors, error codes and mapping failures all end in
 * notifyFailure.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welrerex.chargingpile.bean.StationDetail;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StationDetailController extends BaseController<StationDetail> {

    public StationDetailController(Context context) {
        super(context);
    }

    /**
     * @param stationId 站点id
     */
    public void loadStationDetail(int stationId) {
        Map<String, Object> body = new HashMap<>();
        // No access token is sent, unlike the user-specific requests in the other controllers.
        body.put("STATION_ID", stationId);

        Map<String, Object> request = buildRequest("APP_PLACE_STATION_REL", body);
        RequestManager.getInstance().requestMap(activity,
                request, StationDetailListener.of(this), new VolleyErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        notifyFailure();
                    }
                });
    }


    final void parseStationDetail(String response) {
        JSONObject body = parseBody(response);
        try {
            if (body != null) {
                StationDetail detail = new Gson().fromJson(body.toString(), StationDetail.class);
                if (callback != null) {
                    callback.onResult(detail);
                }
            } else {
                notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure();
        }
    }

}
