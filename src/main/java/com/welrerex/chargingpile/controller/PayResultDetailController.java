/*
 * Loads one charging order's details for the payment result screen. requestOrderDetail shows a
 * loading state and sends the order id with the session token. The String reply comes back through
 * OrderDetailCallback to handleOrderDetail, which maps it with Gson onto ChargeRecordDetailEntity
 * and hands it to the inherited callback.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.welrerex.chargingpile.activity.PayResultDetailActivity;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实现{@link PayResultDetailActivity}功能逻辑的控制类
 * <p>
 * 通过{@link #requestOrderDetail(String)}获取指定订单的详情
 * <p>
 * 详见{@link OrderDetailCallback}
 *
 */
public class PayResultDetailController extends BaseController<ChargeRecordDetailEntity> {

    private PayResultDetailActivity payResultActivity;

    public PayResultDetailController(Context context) {
        super(context);
        // The context must be a PayResultDetailActivity, otherwise this cast throws
        // ClassCastException.
        payResultActivity = (PayResultDetailActivity) context;
    }

    /**
     * 根据订单号，请求订单详情
     *
     * @param orderNumber 订单ID
     */
    public void requestOrderDetail(final String orderNumber) {
        Map<String, Object> params = new HashMap<>();
        // The access_token value is taken from UserSession.getAccessToken(), as in every request built
        // here.
        params.put("access_token", UserSession.getAccessToken());
        // The orderNumber argument is sent as ORDER_ID.
        params.put("ORDER_ID", orderNumber);
        Map<String, Object> request = buildRequest("APP_ORDER_LIST_REL", params);
        payResultActivity.showLoading();
        RequestManager.getInstance().requestMap(payResultActivity, request, OrderDetailCallback.of(this));
    }

    /**
     * 解析请求订单详情响应内容
     *
     * @param response 响应内容
     */
    final void handleOrderDetail(String response) {
        JSONObject resultObj = parseBody(response);
        // A null parsed body ends here without calling the callback.
        if (resultObj != null) {
            ChargeRecordDetailEntity chargeRecordDetailEntity = new Gson().fromJson(resultObj.toString(), ChargeRecordDetailEntity.class);
            if (callback != null) {
                callback.onResult(chargeRecordDetailEntity);
            }
        }
    }
}
