/*
 * Runs the network calls for a station's charging guns. It fetches the guns page by page, books a
 * gun, and then loads the user's current task. Each request is built with buildRequest and sent
 * through RequestManager with a small listener class that routes the String response back to a
 * handle method here. handleGunList records totalPage and passes the parsed list to the inherited
 * callback, or calls notifyFailure. Booking runs in this order: makeAppointment, then
 * handleAppointment, then requestCurrentTask only when the reply has ORDER_NUM, then handleTask,
 * which stores the task in UserSession and refreshes a PileDetailActivity.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrerex.chargingpile.activity.PileDetailActivity;
import com.welrerex.chargingpile.bean.GunEntity;
import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GunListController extends BaseController<List<GunEntity>> {

    /**
     * Stays -1 until the first gun list response sets it from the server's totalPage. Callers can
     * use -1 to tell that no page has loaded yet.
     */
    private int totalPage = -1;

    public int getTotalPage() {
        return totalPage;
    }

    public GunListController(Context context) {
        super(context);
    }

    /**
     * 请求预约充电枪，预计20分钟后到达
     *
     * @param GUN_CODE 枪编号
     * @param GUN_TYPE 枪类型
     */
    public void makeAppointment(String GUN_CODE, String GUN_TYPE) {
        Map<String, Object> request = new HashMap<>();
        request.put("access_token", UserSession.getAccessToken());
        // PLAN_ARRIVE_DATE is the current time plus 20 minutes in yyyy-MM-dd HH:mm:ss form. For
        // example, a call at 14:05:00 sends 14:25:00 on the same date, and the date rolls over
        // past midnight.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 20);
        request.put("PLAN_ARRIVE_DATE", dataFormat.format(calendar.getTime()));
        request.put("GUN_TYPE", GUN_TYPE);
        request.put("GUN_CODE", GUN_CODE);
        // The loading indicator is shown before the request is queued. Only a success listener is
        // passed for this request.
        activity.showLoading();
        Map<String, Object> orderRequest = buildRequest("APP_ORDER_APPOINTMENT", request);
        RequestManager.getInstance().requestMap(activity, orderRequest, AppointmentCallback.of(this));
    }

    /**
     * 解析预约响应内容
     *
     * @param response 响应内容
     */
    final void handleAppointment(String response) {
        // The task request is sent only when the parsed body exists and carries ORDER_NUM. Any
        // other reply ends the flow here without a further call.
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            if (resultObj.has("ORDER_NUM")) {
                requestCurrentTask();
            }
        }

    }

    /**
     * 请求充电站的枪列表
     *
     * @param page      请求页码
     * @param stationId 请求的充电站点id
     */
    public void requestGunList(int page, String stationId) {
        Map<String, Object> request = new HashMap<>();
        request.put("STATION_ID", stationId);
        // The page index is turned into a row offset with 15 rows per page, e.g. page 2
        // gives offset 30.
        request.put("startNum", page * 15);
        request.put("pageSize", 15);
        Map<String, Object> gunListRequest = buildRequest("APP_PLACE_GUN", request);
        // On a network error, the base listener handles it first and then notifyFailure tells the
        // screen, so paging can stop waiting.
        RequestManager.getInstance().requestMap(activity, gunListRequest, GunListCallback.of(this), new VolleyErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                notifyFailure();
            }
        });
    }

    /**
     * 解析枪列表响应内容
     *
     * @param response 响应内容
     */
    final void handleGunList(String response) {
        JSONObject resultObj = parseBody(response);
        try {
            if (resultObj != null) {
                // If totalPage or guns is missing, the JSONException is caught below and reported
                // through notifyFailure. A null body takes the same failure path. The guns array
                // is converted to GunEntity objects with Gson.
                totalPage = resultObj.getInt("totalPage");
                //获取枪列表
                List<GunEntity> gunList = new Gson().fromJson(resultObj.get("guns").toString(), new TypeToken<List<GunEntity>>() {
                }.getType());
                // The list is delivered only when a callback has been registered. Otherwise the
                // parsed page is dropped, but totalPage is still updated.
                if (callback != null) {
                    callback.onResult(gunList);
                }
            } else {
                notifyFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure();
        }
    }

    /**
     * 请求当前用户的任务
     *
     */
    public void requestCurrentTask() {
        // Unlike requestGunList, this request sends the session's access_token and has no error
        // listener.
        Map<String, Object> request = new HashMap<>();
        request.put("access_token", UserSession.getAccessToken());
        Map<String, Object> taskRequest = buildRequest("APP_USER_TASK", request);
        RequestManager.getInstance().requestMap(activity, taskRequest, TaskCallback.of(this));
    }

    /**
     * 解析任务响应内容
     *
     * @param response 响应内容
     */
    final void handleTask(String response) {
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            // The whole body is mapped onto TaskEntity. Nothing happens when the body is null.
            TaskEntity taskEntity = new Gson().fromJson(resultObj.toString(), TaskEntity.class);//将获取的订单信息解析给订单实体类
            if (taskEntity != null) {
                // The task is stored in the session before the user is told and the phone
                // vibrates. The detail screen is then refreshed only when the owning activity is a
                // PileDetailActivity.
                UserSession.setTask(taskEntity);
                activity.showToast("预约成功");
                FormatUtil.getInstance().startVibrate(activity);
                if (activity instanceof PileDetailActivity) {
                    ((PileDetailActivity) activity).setReservationResult();
                    ((PileDetailActivity) activity).reload();
                }
            }
        }
    }
}
