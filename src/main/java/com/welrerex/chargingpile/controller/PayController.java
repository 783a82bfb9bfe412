/*
 * Drives the fee payment screen: it loads an order's detail and its applicable coupon, then
 * submits the payment through the channel the user picked. The two loads post their results to the
 * activity's handler as Messages, with what codes 1201 and 1200. A payment result goes to the
 * registered callback as the raw response body. Each request carries the session access token,
 * shows the loading state, and has its own response listener that routes the reply to the matching
 * parse method.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.welrerex.chargingpile.activity.PayFeeActivity;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.bean.MyCoupon;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController extends BaseController<JSONObject> {

    private PayFeeActivity payFeeActivity;

    public PayController(Context context) {
        super(context);
        // The context must be a PayFeeActivity, because its handler receives the load results.
        payFeeActivity = (PayFeeActivity) context;
    }

    public void loadOrderDetail(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        params.put("ORDER_ID", orderId);
        Map<String, Object> map = buildRequest("APP_ORDER_LIST_REL", params);
        payFeeActivity.showLoading();
        RequestManager.getInstance().requestMap(payFeeActivity, map, PayDetailResponseListener.create(this));
    }

    final void parseOrderDetail(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            ChargeRecordDetailEntity entity = new Gson().fromJson(jsonBody.toString(), ChargeRecordDetailEntity.class);
            if (entity != null) {
                // A Message is built only when Gson yields an entity, so an empty detail posts
                // nothing.
                Message msg = new Message();
                // 订单详情消息
                msg.what = 1201;
                msg.obj = entity;
                payFeeActivity.handler.sendMessage(msg);
            }
        }
    }

    public void loadOrderCoupon(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        params.put("ORDER_ID", orderId);
        params.put("COUPON_TYPE", "2");
        Map<String, Object> map = buildRequest("APP_ORDER_COUPON_SCOPE", params);
        payFeeActivity.showLoading();
        RequestManager.getInstance().requestMap(payFeeActivity, map, OrderCouponResponseListener.create(this));
    }

    final void parseOrderCoupon(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            try {
                Message msg = new Message();
                // Once the body parses, a message is posted in every case. Its obj stays null when
                // there is no orderCoupon key or the key maps to nothing, so the screen hears back
                // even when no coupon applies.
                if (jsonBody.has("orderCoupon")) {
                    MyCoupon coupon = new Gson().fromJson(jsonBody.get("orderCoupon").toString(), MyCoupon.class);
                    if (coupon != null) {
                        msg.obj = coupon;
                    }
                }
                // 订单优惠券消息
                msg.what = 1200;
                payFeeActivity.handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void payByType(String orderId, String couponNum, int payWay, String amount, String appClientIp) {
        // payWay is compared as text. 0 maps to APP_PAY_BALANCE, 1 to APP_PAY_ALIPAY, 2 to
        // APP_PAY_WECHAT and 3 to APP_PAY_WING. Any other value, such as 4, sends nothing.
        if (String.valueOf(payWay).equals("0")) {
            submitPayment("APP_PAY_BALANCE", orderId, couponNum, amount, "");
        } else if (String.valueOf(payWay).equals("1")) {
            submitPayment("APP_PAY_ALIPAY", orderId, couponNum, amount, "");
        } else if (String.valueOf(payWay).equals("2")) {
            submitPayment("APP_PAY_WECHAT", orderId, couponNum, amount, appClientIp);
        } else if (String.valueOf(payWay).equals("3")) {
            submitPayment("APP_PAY_WING", orderId, couponNum, amount, appClientIp);
        }
    }

    /**
     * All four channels share this method. serviceCode selects the server operation, orderId goes
     * out under ORDER_NUM, and orderType is fixed to "1".
     */
    public void submitPayment(String serviceCode, String orderId, String couponNum, String amount, String appClientIp) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        params.put("ORDER_NUM", orderId);
        params.put("orderType", "1");
        params.put("COUPON_NUM", couponNum);
        params.put("SUM_PAY_AMOUNT", amount);
        // appClientIp is added only for APP_PAY_WECHAT; for every other code the argument is not
        // sent.
        if (serviceCode.equals("APP_PAY_WECHAT")) {
            params.put("appClientIp", appClientIp);
        }
        Map<String, Object> map = buildRequest(serviceCode, params);
        payFeeActivity.showLoading();
        RequestManager.getInstance().requestMap(payFeeActivity, map, PaymentResponseListener.create(this));
    }

    final void parsePayment(String response) {
        JSONObject jsonBody = parseBody(response);
        // The callback gets the whole body so each channel's caller can read its own fields.
        // Nothing happens when no callback is set or the body does not parse.
        if (jsonBody != null && callback != null) {
            callback.onResult(jsonBody);
        }
    }
}
