/*
 * Pages through the user's coupons. queryCoupons requests one page of 15, and
 * handleCouponsResponse records totalPage and delivers the MyCoupon list to the callback. A
 * network error, a null body or a JSON error each ends in notifyFailure.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrerex.chargingpile.bean.MyCoupon;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponController extends BaseController<List<MyCoupon>> {

	/**
	 * Stays -1 until a reply is parsed, so callers can tell that no page count is known yet.
	 */
	private int totalPage = -1;

	public CouponController(Context context) {
		super(context);
	}

	public void queryCoupons(int page) {
		Map<String, Object> bizData = new HashMap<>();
		bizData.put("access_token", UserSession.getAccessToken());
		// page is zero-based and turned into an offset: page 2 gives startNum 30 with pageSize 15.
		bizData.put("startNum", page * 15);
		bizData.put("pageSize", 15);

		Map<String, Object> reqData = buildRequest("APP_MYSERVER_SELCOUPON", bizData);
		RequestManager.getInstance().requestMap(activity, reqData, CouponCallback.create(this),
				new VolleyErrorListener(activity) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						CouponController.this.notifyFailure();
					}
				});
	}

	void handleCouponsResponse(final String response) {
		JSONObject parsedBody = parseBody(response);

		try {
			if (parsedBody != null) {
				// totalPage is set before myCoupons is read, so a reply missing myCoupons still
				// updates the count before notifyFailure runs.
				totalPage = parsedBody.getInt("totalPage");
				List<MyCoupon> myCoupons = new Gson().fromJson(parsedBody.get("myCoupons").toString(),
						new TypeToken<List<MyCoupon>>() {
						}.getType());

				if (callback != null) {
					callback.onResult(myCoupons);
				}
			} else {
				notifyFailure();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			notifyFailure();
		}
	}

	public int getTotalPage() {
		return totalPage;
	}

}
