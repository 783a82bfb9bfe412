/*
 * Handles the charge-setting screen's requests: cancelling an order, starting a charge immediately
 * or from an appointment, and reloading the user's current task. Each request has its own
 * listener: CloseOrderListener calls onCancelOrderResult, StartChargeListener calls
 * onChargeStarted and TaskListener calls onCancelAppointResult. A successful cancel clears the
 * task in UserSession and calls loadTask. The answer to loadTask stores the new task, shows a
 * toast and closes the screen. A successful start opens ChargingElectricityActivity and finishes
 * this screen with RESULT_OK.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.welrerex.chargingpile.activity.ChargeSettingActivity;
import com.welrerex.chargingpile.activity.ChargingElectricityActivity;
import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared without a type argument; none of its handlers call the callback, so results appear only
 * as toasts and screen changes.
 */
public class ChargeSettingController extends BaseController {

    private ChargeSettingActivity settingActivity;

    public ChargeSettingController(Context context) {
        super(context);
        this.settingActivity = (ChargeSettingActivity) context;
    }

    public void cancelOrder(String mOrderId) {
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", UserSession.getAccessToken());
        body.put("ORDER_ID", mOrderId);

        Map<String, Object> request = buildRequest("APP_ORDER_CLOSED", body);
        // The dialog is dismissed by parseBody when the close response arrives.
        settingActivity.showLoading();
        RequestManager.getInstance().requestMap(settingActivity,
                request,
                CloseOrderListener.of(this));
    }

    /**
     * 处理取消订单查询结果
     */
    final void onCancelOrderResult(String response) {
        JSONObject body = parseBody(response);
        if (body != null) {
            // 成功，则清除当前任务并重新加载
            UserSession.setTask(null);
            // The task is cleared before the reload, so it stays empty if the reload answer
            // carries an error code.
            loadTask();
        }
    }

    /**
     * Validates the gun code and mode, then sends APP_ORDER_APPOINTSTART with the appointment's
     * ORDER_ID when isAppoint is true, or APP_ORDER_START otherwise. chargeValue must not be null,
     * because its unit suffixes are stripped before it is validated.
     */
    public void startCharging(boolean isAppoint, String orderId,
                              String pileNum, String chargeMode, String chargeValue) {
        if (TextUtils.isEmpty(pileNum)) {
            settingActivity.showToast(settingActivity, "没有选择充电桩");
        } else if (TextUtils.isEmpty(chargeMode)) {
            settingActivity.showToast(settingActivity, "没有选择充电方式");
        } else {
            Map<String, Object> body = new HashMap<>();
            body.put("access_token", UserSession.getAccessToken());
            if(isAppoint){
                body.put("ORDER_ID", orderId);
            }
            body.put("GUN_CODE", pileNum);
            body.put("CHARGE_TYPE", chargeMode);
            // Strips the display units: "2.5小时" becomes "2.5" and "30元" becomes "30".
            chargeValue = chargeValue.replace("度", "")
                    .replace("元", "").replace("小时", "");
            // Mode "1" needs no value; every other mode needs a positive number.
            // Double.parseDouble throws NumberFormatException if anything non-numeric is left
            // after the units are stripped.
            if (!chargeMode.equals("1")) {
                if (TextUtils.isEmpty(chargeValue) || Double.parseDouble(chargeValue) <= 0d) {
                    settingActivity.showToast(settingActivity, "没有选择充电值");
                    return;
                }
            }

            // Mode "1" and any unlisted mode send no plan field.
            if (chargeMode.equals("2")) { // 按电量充电
                body.put("PLAN_KWH", chargeValue);
            } else if (chargeMode.equals("3")) { // 按金额充电
                body.put("PLAN_AMOUNT", chargeValue);
            } else if (chargeMode.equals("4")) { // 按时间充电
                // 传递的时间单位是分钟，这里做转换操作
                body.put("PLAN_MINUTE", "" + (int) (Float.parseFloat(chargeValue) * 60));
            }

            Map<String, Object> request;
            if(isAppoint){
                request = buildRequest("APP_ORDER_APPOINTSTART", body);
            }else{
                request = buildRequest("APP_ORDER_START", body);
            }
            settingActivity.showLoading();
            RequestManager.getInstance().requestMap(settingActivity,
                    request,
                    StartChargeListener.of(this));
        }

    }

    /**
     * 处理开始充电的响应
     */
    final void onChargeStarted(String response) {
        JSONObject body = parseBody(response);
        if (body != null) {
            try {
                // Both fields are required. If either is missing, the JSONException is only logged
                // and the screen stays open.
                String orderNum = body.getString("ORDER_NUM");
                String orderId = body.getString("ORDER_ID");
                Intent intent = new Intent(settingActivity, ChargingElectricityActivity.class);
                intent.putExtra("ORDER_NUM", orderNum);
                intent.putExtra("ORDER_ID", orderId);
                settingActivity.startActivity(intent);
                // The result is set before finish so that the launching screen receives RESULT_OK.
                settingActivity.setResult(Activity.RESULT_OK);
                settingActivity.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens no dialog of its own; onCancelOrderResult calls it after a successful cancel.
     */
    public void loadTask() {
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", UserSession.getAccessToken());

        Map<String, Object> request = buildRequest("APP_USER_TASK", body);
        RequestManager.getInstance().requestMap(settingActivity,
                request,
                TaskListener.of(this));
    }

    /**
     * 处理取消预约订单的响应
     */
    final void onCancelAppointResult(String response) {
        JSONObject body = parseBody(response);
        if (body != null) {
            // The whole body is mapped to TaskEntity. If the mapping gives null, the session task
            // stays as it was, but the toast and finish still happen.
            TaskEntity entity = new Gson().fromJson(body.toString(), TaskEntity.class);

            if (entity != null) {
                UserSession.setTask(entity);
            }
            settingActivity.showToast("预约订单取消成功");
            settingActivity.finish();
        }
    }
}
