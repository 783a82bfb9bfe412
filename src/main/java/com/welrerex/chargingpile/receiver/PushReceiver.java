/*
 * Handles message-data broadcasts from the push SDK. It decodes the payload as JSON into a
 * MsgEntity, stamps it with the customer id and dispatches on MSG_SOURCE. Source "6" starts a task
 * status query. Sources "7" to "9" refresh the cached task when the app is in front and post a
 * notification. Source "10" posts a notification and then continues as source "1". Every other
 * source continues to set the unread flags, fill in the send date, save the entity and possibly
 * open MsgActivity. Task queries wrap their parameters in buildRequestParams' head/body envelope
 * and go through RequestManager. TaskResponseListener routes the answer to handleTaskResponse,
 * which may jump to PayFeeActivity or notify that charging has ended. TaskEntityListener routes it
 * to saveTaskEntity, which caches the task in UserSession.
 */
package com.welrerex.chargingpile.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.PushConsts;
import com.orhanobut.logger.Logger;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.activity.ChargingElectricityActivity;
import com.welrerex.chargingpile.activity.MsgActivity;
import com.welrerex.chargingpile.activity.PayFeeActivity;
import com.welrerex.chargingpile.activity.SplashActivity;
import com.welrerex.chargingpile.bean.MsgEntity;
import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only GET_MSG_DATA is handled; other push actions fall through and do nothing.
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_MSG_DATA:
                // 获取消息内容
                SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                // The id from the live session is preferred; the stored "cust_id" is used
                // otherwise, and it is empty when neither exists.
                String custId;
                if (!TextUtils.isEmpty(UserSession.getCustId())) {
                    custId = UserSession.getCustId();
                } else {
                    custId = sp.getString("cust_id", "");
                }
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The payload bytes are decoded with the platform's default charset.
                    String data = new String(payload);
                    Logger.d(data);
                    // 处理消息
                    try {
                        Gson gson = new Gson();
                        MsgEntity entity = gson.fromJson(data, MsgEntity.class);
                        if (entity != null) {
                            entity.setCUST_ID(custId);
                            // The break leaves the switch, so source "6" messages are never
                            // badged, saved or shown in MsgActivity.
                            if ("6".equals(entity.getMSG_SOURCE())) {
                                // 立即查询任务状态
                                queryTaskStatus(TjnyApplication.getAppContext());
                                break;
                            } else if (!TextUtils.isEmpty(entity.getMSG_SOURCE()) && Integer.parseInt(entity.getMSG_SOURCE()) >= 7 && Integer.parseInt(entity.getMSG_SOURCE()) <= 9) {
                                if (FormatUtil.isAppOnTop(context, context.getString(R.string.packname))) {
                                    queryTaskEntity(TjnyApplication.getAppContext());
                                }

                                // 显示通知
                                showMessageNotification(TjnyApplication.getAppContext(), entity);
                                break;
                            } else if ("10".equals(entity.getMSG_SOURCE())) {
                                // 显示通知
                                showMessageNotification(TjnyApplication.getAppContext(), entity);
                                // After this rewrite the message is stored as an ordinary source
                                // "1" message, and the coupon check below does not match it.
                                entity.setMSG_SOURCE("1");
                            }


                            // The message badge and the refresh broadcast are sent only when a
                            // customer id is known.
                            if (!TextUtils.isEmpty(custId)) {
                                // 显示消息红点
                                sp.edit().putBoolean("msgRed", true).apply();
                                // 发送更新消息的广播
                                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                                manager.sendBroadcast(new Intent("com.welrerex.chargingpile.msg"));
                            }

                            // Source "5" also sets the coupon flag, on top of the message badge
                            // above.
                            if ("5".equals(entity.getMSG_SOURCE())) {
                                sp.edit().putBoolean("couponRed", true).apply();
                            }

                            // 保存消息
                            if (TextUtils.isEmpty(entity.getSEND_DATE())) {
                                // A missing send date is filled in with the local receive time in
                                // this pattern.
                                entity.setSEND_DATE(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                            }
                            // Saved only after the customer id, the rewritten source and the date
                            // are set, so the stored record carries them.
                            entity.save();

                            // 是否打开消息页面
                            if (FormatUtil.isActivityOnTop(context, MsgActivity.class)) {
                                Intent msgIntent = new Intent(context, MsgActivity.class);
                                // NEW_TASK is needed because a receiver's context is not an
                                // activity.
                                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(msgIntent);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in parsing or handling is logged, and the message is dropped
                        // without being saved.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Tapping opens PayFeeActivity when the app is in front and SplashActivity otherwise. The
     * notification uses id 0, the same id as showMessageNotification, so each one replaces the
     * other.
     */
    private void showChargeEndNotification(Context context) {
        PendingIntent pendingIntent;
        if (FormatUtil.isAppOnTop(context, context.getString(R.string.packname))) {
            Intent i = new Intent(context, PayFeeActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Intent i = new Intent(context, SplashActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker("客官，您的任务充电已结束，请及时支付。")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle("充电结束")
                .setContentText("客官，您的任务充电已结束，请及时支付。");
        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        notification.contentIntent = pendingIntent;
        manager.notify(0, notification);
    }

    private void showMessageNotification(Context context, MsgEntity entity) {
        PendingIntent pendingIntent = null;
        // A tap target is set only when the app is not in front; otherwise tapping only clears the
        // notification. The title comes from NOTICE_TITLE, and both the short and the expanded
        // text come from MSG_DETAIL.
        if (!FormatUtil.isAppOnTop(context, context.getString(R.string.packname))) {
            Intent i = new Intent(context, SplashActivity.class);
            pendingIntent = PendingIntent.getActivity(context, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        String detail = entity.getMSG_DETAIL();
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker(detail)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle().bigText(detail))
                .setContentTitle(entity.getNOTICE_TITLE())
                .setContentText(detail);
        Notification notification = builder.getNotification();
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        if (null != pendingIntent) {
            notification.contentIntent = pendingIntent;
        }
        manager.notify(0, notification);
    }

    /**
     * When the charging screen is in front, the app is forced to PayFeeActivity. When
     * PayFeeActivity is already in front, nothing happens. In any other case a charge-end
     * notification is posted.
     */
    private void checkAndNavigate(Context context) {
        if (FormatUtil.isActivityOnTop(context, ChargingElectricityActivity.class)) {
            // 强制跳转到充电结束页面
            Intent i = new Intent(context, PayFeeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (!FormatUtil.isActivityOnTop(context, PayFeeActivity.class)) {
            // 显示通知
            showChargeEndNotification(context);
        }
    }

    public void queryTaskStatus(Context context) {
        // 查询任务状态
        Map<String, Object> params = new HashMap<>();
        // The token is taken from the session first, then from the stored "access_token", and is
        // empty when neither exists.
        params.put("access_token", !TextUtils.isEmpty(UserSession.getAccessToken()) ? UserSession.getAccessToken() : context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", ""));
        Map<String, Object> map = buildRequestParams(context, "APP_USER_TASK", params);
        // No error listener is passed, so failures fall to the default VolleyErrorListener, and a
        // new TaskResponseListener carries this receiver and context to handleTaskResponse.
        RequestManager.getInstance().requestMap(context, map, TaskResponseListener.create(this, context));
    }

    /**
     * Acts only when head.resCode is "0000" and a body is present, and navigates only when the
     * parsed task type is "3". Malformed JSON is logged and ignored.
     */
    void handleTaskResponse(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("0000".equals(json.getJSONObject("head").getString("resCode")) && json.has("body")) {
                String body = json.getJSONObject("body").toString();
                Gson gson = new Gson();
                TaskEntity entity = gson.fromJson(body, TaskEntity.class);
                if ("3".equals(entity.getTaskType())) {
                    // 跳转至充电结束页面，或者显示通知
                    checkAndNavigate(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryTaskEntity(Context context) {
        // 查询任务状态
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", !TextUtils.isEmpty(UserSession.getAccessToken()) ? UserSession.getAccessToken() : context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", ""));
        Map<String, Object> map = buildRequestParams(context, "APP_USER_TASK", params);
        // Sends the same APP_USER_TASK request as queryTaskStatus, but the shared
        // TaskEntityListener only caches the result.
        RequestManager.getInstance().requestMap(context, map, TaskEntityListener.getInstance());
    }

    /**
     * The method is static, so the stateless shared listener can call it without a receiver
     * instance. On resCode "0000" with a body, the parsed task replaces the one in UserSession.
     */
    static void saveTaskEntity(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("0000".equals(json.getJSONObject("head").getString("resCode")) && json.has("body")) {
                String body = json.getJSONObject("body").toString();
                Gson gson = new Gson();
                TaskEntity entity = gson.fromJson(body, TaskEntity.class);
                if (entity != null) {
                    UserSession.setTask(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组合请求参数
     *
     * @param serviceCode 服务code
     * @param body        请求参数
     * @return 请求的完整参数
     */
    public Map<String, Object> buildRequestParams(Context context, String serviceCode, Map<String, Object> body) {
        String appCode = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The result has the shape {"head": {...}, "body": body}, where body is the caller's map
        // passed through unchanged.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> head = new HashMap<>();
        // A fresh random UUID on every call gives each request its own transaction id.
        head.put("transactionID", UUID.randomUUID().toString());
        head.put("appCode", appCode);  // 使用Settings.Secure.ANDROID_ID来识别设备
        head.put("appSecret", appCode);  // 使用Settings.Secure.ANDROID_ID来识别设备
        head.put("appType", "android");  // 固定为android
        head.put("serviceCode", serviceCode);
        head.put("serviceType", "UTF-8");
        // The request time is the device's local clock, formatted with the same pattern used for
        // message dates.
        head.put("reqTime", format.format(new Date()));
        data.put("head", head);
        data.put("body", body);
        return data;
    }
}
