/*
 * Loads area lists. Both queryCities overloads show the loading view, then send the same
 * APP_PLACE_AREA request with type and AREA_ID; the reply's areas array is parsed into CityEntity
 * objects with Gson. The two-argument form reports to the controller's callback field through
 * CityCallback. The three-argument form reports to the listener passed in, which CityListCallback
 * carries to notifyCities.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrerex.chargingpile.bean.CityEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.http.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityController extends BaseController<List<CityEntity>> {

	public CityController(Context context) {
		super(context);
	}

	public void queryCities(final String type, final int areaId) {
		Map<String, Object> bizData = new HashMap<>();
		bizData.put("type", type);
		bizData.put("AREA_ID", areaId);

		Map<String, Object> reqData = buildRequest("APP_PLACE_AREA", bizData);
		activity.showLoading();
		RequestManager.getInstance().requestMap(activity, reqData, CityCallback.create(this));
	}

	void handleCitiesResponse(final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			try {
				// If the body has no areas key, json.get throws JSONException; the trace is
				// printed and no callback runs.
				List<CityEntity> cities = new Gson().fromJson(json.get("areas").toString(),
						new TypeToken<List<CityEntity>>() {
						}.getType());

				if (callback != null) {
					callback.onResult(cities);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void queryCities(String type, int areaId, ResultCallback<List<CityEntity>> listener) {
		Map<String, Object> bizData = new HashMap<>();
		bizData.put("type", type);
		bizData.put("AREA_ID", areaId);

		Map<String, Object> reqData = buildRequest("APP_PLACE_AREA", bizData);
		activity.showLoading();
		RequestManager.getInstance().requestMap(activity, reqData,
				CityListCallback.create(this, listener));
	}

	/**
	 * Same parsing as handleCitiesResponse, but the result goes to the listener given with the
	 * request; a null listener just drops it.
	 */
	void notifyCities(ResultCallback listener, final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			try {
				List<CityEntity> cities = new Gson().fromJson(json.get("areas").toString(),
						new TypeToken<List<CityEntity>>() {
						}.getType());

				if (listener != null) {
					listener.onResult(cities);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
