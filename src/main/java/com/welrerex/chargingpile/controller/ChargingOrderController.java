/*
 * Polls and ends a charging order for ChargingElectricityActivity. Each public method sends the
 * access token and an order key through RequestManager, with a listener that carries the key back
 * to the matching handle method. The handlers act on that activity directly: they save keys to its
 * prefs, post Message codes to its handler, open PayFeeActivity or finish it.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.Gson;
import com.welrerex.chargingpile.activity.ChargingElectricityActivity;
import com.welrerex.chargingpile.activity.PayFeeActivity;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingOrderController extends BaseController<JSONObject> {

	private ChargingElectricityActivity chargingActivity;

	public ChargingOrderController(Context context) {
		super(context);
		// Any other Context makes this cast throw ClassCastException, and the handlers below
		// depend on this activity's prefs, handler and finish.
		chargingActivity = (ChargingElectricityActivity) context;
	}

	public void querySoc(final String orderNum) {
		Map<String, Object> bizData = new HashMap<>();
		bizData.put("access_token", UserSession.getAccessToken());
		bizData.put("ORDER_NUM", orderNum);

		Map<String, Object> reqData = buildRequest("APP_ORDER_SOC", bizData);
		// OrderSocCallback keeps orderNum so handleSocResponse can store that same number once the
		// reply arrives.
		RequestManager.getInstance().requestMap(chargingActivity, reqData, OrderSocCallback.create(this, orderNum));
	}

	/**
	 * Reads head.resCode from the raw reply itself instead of going through parseBody, so every
	 * code gets its own branch. A reply without head or resCode lands in the catch and shows the
	 * parse-error toast.
	 */
	void handleSocResponse(final String orderNum, final String response) {
		try {
			// 解析返回报文
			JSONObject json = new JSONObject(response);

			// 取得返回码
			String resCode = json.getJSONObject("head").getString("resCode");
			if ("0000".equals(resCode)) {
				// 把订单保存到本地文件
				SharedPreferences.Editor ed = chargingActivity.prefs.edit();

				// The order number is saved with apply before the message is posted, so the prefs
				// already hold it in memory when the handler runs.
				ed.putString("ORDER_NUM", orderNum);
				ed.apply();

				Message msg = new Message();
				msg.what = 1000;
				msg.obj = json;
				chargingActivity.handler.sendMessage(msg);
			}
			else if ("2222".equals(resCode)) {
				// If the charging screen is not on top, this code is ignored and the activity
				// stays open.
				if (FormatUtil.isActivityOnTop(chargingActivity, ChargingElectricityActivity.class)) {
					// 开启一个带参数的PayFeeActivity页面
					Intent payIntent = new Intent(chargingActivity, PayFeeActivity.class);
					payIntent.putExtra("isToast", true);
					chargingActivity.startActivity(payIntent);
					chargingActivity.finish();
				}
			}
			else if ("3333".equals(resCode)) {
				chargingActivity.finish();
			}
			else if ("5555".equals(resCode)) {
				chargingActivity.finish();
			}
			else if ("4444".equals(resCode)) {
				// The 4444, 0000-2 and 0000-4 codes all post what 1004 and differ only in arg1
				// (13, 11, 12); only 4444 attaches the JSON as obj.
				Message msg = new Message();
				msg.what = 1004;
				msg.arg1 = 13;
				msg.obj = json;
				chargingActivity.handler.sendMessage(msg);
			}
			else if ("0000-2".equals(resCode)) {
				Message msg = new Message();
				msg.what = 1004;
				msg.arg1 = 11;
				chargingActivity.handler.sendMessage(msg);
			}
			else if ("0000-4".equals(resCode)) {
				Message msg = new Message();
				msg.what = 1004;
				msg.arg1 = 12;
				chargingActivity.handler.sendMessage(msg);
			}
			else {
				// 其他返回码 显示返回描述
				String resDesc = json.getJSONObject("head").getString("resDesc");
				chargingActivity.showToast(resDesc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			chargingActivity.showToast("解析异常");
		}
	}

	public void endCharge(final String orderNum, final boolean endCharge) {
		Map<String, Object> bizData = new HashMap<>();
		bizData.put("access_token", UserSession.getAccessToken());
		bizData.put("ORDER_NUM", orderNum);

		Map<String, Object> reqData = buildRequest("APP_ORDER_ENDCHARGE", bizData);
		RequestManager.getInstance().requestMap(chargingActivity, reqData, EndChargeCallback.create(this, endCharge));
	}

	/**
	 * endCharge chooses the outcome: true hands the parsed body to the controller's callback, and
	 * false closes the activity. When parseBody returns null, neither happens.
	 */
	void handleEndChargeResponse(final boolean endCharge, final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			if (endCharge) {
				if (callback != null) {
					callback.onResult(json);
				}
			} else {
				chargingActivity.finish();
			}
		}
	}

	public void queryOrderList(final String orderId) {
		Map<String, Object> bizData = new HashMap<>();
		bizData.put("access_token", UserSession.getAccessToken());
		bizData.put("ORDER_ID", orderId);

		Map<String, Object> reqData = buildRequest("APP_ORDER_LIST_REL", bizData);
		RequestManager.getInstance().requestMap(chargingActivity, reqData, OrderListCallback.create(this, orderId));
	}

	void handleOrderListResponse(final String orderId, final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			// 把订单保存到本地文件
			SharedPreferences.Editor ed = chargingActivity.prefs.edit();

			// ORDER_ID is saved as soon as the body parses, before Gson maps the whole body onto
			// ChargeRecordDetailEntity.
			ed.putString("ORDER_ID", orderId);
			ed.apply();
			ChargeRecordDetailEntity crdb = new Gson().fromJson(json.toString(),
					ChargeRecordDetailEntity.class);
			if (crdb != null) {
				Message msg = new Message();
				msg.what = 1003;
				msg.obj = crdb;
				chargingActivity.handler.sendMessage(msg);
			}
		}
	}

}
