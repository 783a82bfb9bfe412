/*
 * Drives a top-up payment in two stages. First, an APP_MYSERVER_CHARGE request creates a recharge
 * order. Then the order number and the server-computed payable amount are sent to the payment
 * service that matches the pay type. The order number lives on ChargeActivity and the amount in
 * factPayAmount; once both are set, later pay calls skip order creation and go straight to
 * payment. ChargeListener routes the order response to onOrderCreated, and ChargeResultListener
 * routes the payment response to handlePayResponse, which hands the body to the callback.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.content.Context;

import com.welrerex.chargingpile.activity.ChargeActivity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeController extends BaseController<JSONObject> {

    private ChargeActivity chargeActivity;

    /**
     * Payable amount returned by the server when the order is created; it stays empty until then,
     * which makes pay create an order.
     */
    private String factPayAmount = "";

    public ChargeController(Context context) {
        super(context);
        this.chargeActivity = (ChargeActivity) context;
    }

    /**
     * Validates the input, then either creates an order or pays an existing one. money must parse
     * as a number, since Double.parseDouble throws NumberFormatException otherwise, and must lie
     * in 0..100000. payType 1, 2 and 3 select a payment service; any other non-negative value
     * passes validation but sends nothing on the existing-order path.
     */
    public void pay(String money, int payType, String ipAddress) {
        if (TextUtils.isEmpty(money)) {
            chargeActivity.showToast(chargeActivity, "金额不能为空");
        } else if (Double.parseDouble(money) < 0) {
            chargeActivity.showToast(chargeActivity, "金额不能大于10W");
        } else if (Double.parseDouble(money) > 100000) {
            chargeActivity.showToast(chargeActivity, "金额不能大于10W");
        } else if (payType < 0) {
            chargeActivity.showToast(chargeActivity, "请选择支付方式");
        } else if (TextUtils.isEmpty(chargeActivity.rechargeOrderNum) || TextUtils.isEmpty(factPayAmount)) {
            // 尚未创建充值订单，这里调用充值接口
            Map<String, Object> body = new HashMap<>();
            body.put("access_token", UserSession.getAccessToken());
            body.put("RECHARGE_AMOUNT", money);
            body.put("ACCT_COUPON_ID", ""); // 优惠券编号
            body.put("PAY_TYPE", String.valueOf(payType)); // 支付类型

            Map<String, Object> request = buildRequest("APP_MYSERVER_CHARGE", body);
            // No loading dialog is opened for order creation; parseBody in onOrderCreated still
            // calls dismissLoading when the answer arrives.
            RequestManager.getInstance().requestMap(chargeActivity, request,
                    ChargeListener.of(this, payType, ipAddress));
        } else {
            // 已经创建了充值订单，直接调用支付接口
            if (String.valueOf(payType).equals("1")) {
                // Uses the stored order number and amount, not the money argument, so a different
                // amount entered while the order exists is not sent.
                submitPayment("APP_PAY_ALIPAY", chargeActivity.rechargeOrderNum,
                        "2", "", factPayAmount, "");
            } else if (String.valueOf(payType).equals("2")) {
                submitPayment("APP_PAY_WECHAT", chargeActivity.rechargeOrderNum,
                        "2", "", factPayAmount, ipAddress);
            } else if (String.valueOf(payType).equals("3")) {
                submitPayment("APP_PAY_WING", chargeActivity.rechargeOrderNum,
                        "2", "", factPayAmount, ipAddress);
            }
        }
    }

    /**
     * Stores the new order number and payable amount before paying, so a repeated pay call reuses
     * this order. A missing field throws JSONException, which is only logged. If the order number
     * was stored but the amount was missing, factPayAmount keeps its previous value.
     */
    final void onOrderCreated(int payType, String ipAddress, String response) {
        JSONObject body = parseBody(response);
        if (body != null) {
            try {
                chargeActivity.rechargeOrderNum = body.getString("RECHARGE_ORDER_NUM");
                factPayAmount = body.getString("FACT_PAY_AMOUNT");

                // 调用支付接口
                if (String.valueOf(payType).equals("1")) {
                    // Every recharge payment passes order type "2" and an empty coupon number;
                    // only APP_PAY_WECHAT also receives the client IP (see submitPayment).
                    submitPayment("APP_PAY_ALIPAY", chargeActivity.rechargeOrderNum,
                            "2", "", factPayAmount, "");
                } else if (String.valueOf(payType).equals("2")) {
                    submitPayment("APP_PAY_WECHAT", chargeActivity.rechargeOrderNum,
                            "2", "", factPayAmount, ipAddress);
                } else if (String.valueOf(payType).equals("3")) {
                    submitPayment("APP_PAY_WING", chargeActivity.rechargeOrderNum,
                            "2", "", factPayAmount, ipAddress);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交支付信息
     *
     * @param serviceCode 接口code
     * @param orderId     订单号
     * @param orderType   订单类型
     * @param couponId    优惠券编号
     * @param sumPayAmount 总支付金额
     * @param ipAddress   ip地址
     */
    public void submitPayment(String serviceCode, String orderId, String orderType,
                              String couponId, String sumPayAmount, String ipAddress) {
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", UserSession.getAccessToken());
        body.put("ORDER_NUM", orderId);
        body.put("orderType", orderType);
        body.put("COUPON_NUM", couponId);
        body.put("SUM_PAY_AMOUNT", sumPayAmount);
        // appClientIp is added only for APP_PAY_WECHAT, so the ipAddress passed along for
        // APP_PAY_WING is not included in the body.
        if (serviceCode.equals("APP_PAY_WECHAT")) {
            body.put("appClientIp", ipAddress);
        }

        Map<String, Object> request = buildRequest(serviceCode, body);
        // The dialog opened here is dismissed by parseBody in handlePayResponse.
        chargeActivity.showLoading();
        RequestManager.getInstance().requestMap(chargeActivity, request,
                ChargeResultListener.of(this));
    }

    /**
     * 处理支付结果的响应
     */
    final void handlePayResponse(String response) {
        // On a failed payment parseBody has already shown a toast, and the callback is not called,
        // so it only ever receives successful payment bodies.
        JSONObject body = parseBody(response);
        if (body != null && callback != null) {
            callback.onResult(body);
        }
    }
}
