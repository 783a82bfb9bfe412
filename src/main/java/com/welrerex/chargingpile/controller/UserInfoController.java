/*
 * Edits the user profile and vehicle data and uploads the avatar image. updateUserInfo and
 * updateCarInfo both send APP_USER_UPDATE. On a successful reply, their callbacks call
 * requestUserInfo, whose handler copies the fresh profile into the session object, shows a success
 * toast and closes the activity. updateAppIcon also writes the new icon into the session before
 * reloading. uploadIcon is separate: it posts the image file with OkHttp to
 * AppConfig.imageUploadUrl and reports only through the Callback passed in.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.content.Context;

import com.google.gson.Gson;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.AppConfig;
import com.welrerex.chargingpile.session.UserSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息相关功能逻辑的控制类
 * <p>
 * {@link #requestUserInfo()} 获取用户信息
 * <p>
 * {@link #updateAppIcon(String, String)} 更新成功后保存头像并重新获取用户信息
 * <p>
 * {@link #updateUserInfo(String, String, String, String, String, String)} 修改用户信息
 * <p>
 * {@link #uploadIcon(File, Callback)} 向服务器上传用户头像
 * <p>
 * 详见{@link UserInfoCallback}、{@link IconUploadCallback}、 {@link CarInfoCallback}
 */
public class UserInfoController extends BaseController<String> {

    public UserInfoController(Context context) {
        super(context);
    }

    /**
     * 请求获取用户信息
     */
    public void requestUserInfo() {
        Map<String, Object> userInfoParams = new HashMap<>();
        userInfoParams.put("access_token", UserSession.getAccessToken());
        Map<String, Object> userInfo = buildRequest("APP_USER_MSG", userInfoParams);
        // Only a success listener is given. Every successful reply to this request ends in
        // handleUserInfo closing the current activity.
        RequestManager.getInstance().requestMap(activity, userInfo, UserInfoCallback.of(this));
    }

    /**
     * 解析请求用户信息响应内容
     *
     * @param response 响应内容
     */
    final void handleUserInfo(String response) {
        final JSONObject resultObj = parseBody(response);
        try {
            if (resultObj != null) {//有结果
                // The success toast and the finish below run for any non-null reply, including
                // when this request follows an update.
                activity.showToast(activity, "修改成功");
                try {
                    // A positive BIRTH_DATE in epoch milliseconds is replaced by a yyyy-MM-dd
                    // string, using the device time zone, before Gson maps the object. A missing
                    // or non-numeric field raises a JSONException that is caught here, and the
                    // value is left as it was.
                    if (resultObj.getLong("BIRTH_DATE") > 0) {
                        resultObj.put("BIRTH_DATE", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(resultObj.getLong("BIRTH_DATE"))));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfoEntity userInfoEntity = new Gson().fromJson(String.valueOf(resultObj), UserInfoEntity.class);
                // Ten fields are copied into the existing session object instead of replacing it.
                // Any field not listed keeps its current session value.
                UserInfoEntity info = UserSession.getUserInfo();
                info.setCUST_NAME(userInfoEntity.getCUST_NAME());
                info.setSEX(userInfoEntity.getSEX());
                info.setTELPHONE(userInfoEntity.getTELPHONE());
                info.setBIRTH_DATE(userInfoEntity.getBIRTH_DATE());
                info.setADDRESS(userInfoEntity.getADDRESS());
                info.setAPP_ICON(userInfoEntity.getAPP_ICON());
                info.setCAR_NUM(userInfoEntity.getCAR_NUM());
                info.setCAR_ENGINE_NUM(userInfoEntity.getCAR_ENGINE_NUM());
                info.setCAR_TYPE(userInfoEntity.getCAR_TYPE());
                info.setPOWER_TYPE(userInfoEntity.getPOWER_TYPE());
                UserSession.setUserInfo(info);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     *
     * @param CUST_NAME  当前用户的用户名
     * @param SEX        当前用户的性别
     * @param BIRTH_DATE 当前用户的生日
     * @param ADDRESS    当前用户的地址
     * @param APP_ICON   当前用户的头像
     */
    public void updateUserInfo(String CUST_NAME, final String CUST_NUM, final String SEX, final String BIRTH_DATE,
                               final String ADDRESS, final String APP_ICON) {
        Map<String, Object> request = new HashMap<>();
        request.put("access_token", UserSession.getAccessToken());
        Map<String, String> userInfo = new HashMap<>();
        // Empty or null arguments are left out of userInfo, so only filled-in fields are sent.
        if (!TextUtils.isEmpty(CUST_NAME)) {
            userInfo.put("CUST_NAME", CUST_NAME);
        }
        if (!TextUtils.isEmpty(SEX)) {
            userInfo.put("SEX", SEX);
        }
        if (!TextUtils.isEmpty(BIRTH_DATE)) {
            userInfo.put("BIRTH_DATE", BIRTH_DATE);
        }
        if (!TextUtils.isEmpty(ADDRESS)) {
            userInfo.put("ADDRESS", ADDRESS);
        }
        if (!TextUtils.isEmpty(APP_ICON)) {
            userInfo.put("APP_ICON", APP_ICON);
        }
        if (!TextUtils.isEmpty(CUST_NUM)) {
            userInfo.put("CUST_NUM", CUST_NUM);
        }
        request.put("userInfo", userInfo);
        Map<String, Object> iconRequest = buildRequest("APP_USER_UPDATE", request);
        activity.showLoading();
        // The listener keeps APP_ICON even when it was empty and left out of the request.
        RequestManager.getInstance().requestMap(activity, iconRequest, IconUploadCallback.of(this, APP_ICON));
    }

    /**
     * 解析更新用户信息响应内容
     *
     * @param APP_ICON 用户头像
     * @param response 响应内容
     */
    void updateAppIcon(String APP_ICON, String response) {
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            UserInfoEntity userInfo = UserSession.getUserInfo();
            // String.valueOf turns a null APP_ICON into the text "null" in the session. The
            // profile is then reloaded from the server.
            userInfo.setAPP_ICON(String.valueOf(APP_ICON));
            requestUserInfo();
        }
    }

    /**
     * 更新车辆信息
     *
     * @param POWER_TYPE     当前用户车辆能源类型
     * @param CAR_TYPE       当前用户车型
     * @param CAR_NUM        当前用户车牌号
     * @param CAR_ENGINE_NUM 当前用户车辆发动机号
     */
    public void updateCarInfo(int POWER_TYPE, String CAR_TYPE, String CAR_NUM, String CAR_ENGINE_NUM) {
        // A non-empty plate must be seven characters. The first is one CJK character in the range
        // U+4E00 to U+9FA5, then one capital letter, then five characters from A-Z, 0-9 and
        // underscore. An empty plate skips the check.
        if (!TextUtils.isEmpty(CAR_NUM) && !CAR_NUM.matches("[\\u4e00-\\u9fa5][A-Z][A-Z_0-9]{5}")) {
            activity.showToast(activity, "车牌号输入不正确");
        } else {
            Map<String, Object> request = new HashMap<>();
            request.put("access_token", UserSession.getAccessToken());
            Map<String, String> userInfo = new HashMap<>();
            // -1 means no energy type was chosen and the key is omitted. Other values are sent one
            // higher, so index 0 is sent as "1".
            if (POWER_TYPE != -1) {
                userInfo.put("POWER_TYPE", String.valueOf(POWER_TYPE + 1));
            }

            // These three keys are always sent, even when the values are empty or null.
            userInfo.put("CAR_NUM", CAR_NUM);
            userInfo.put("CAR_ENGINE_NUM", CAR_ENGINE_NUM);
            userInfo.put("CAR_TYPE", CAR_TYPE);
            request.put("userInfo", userInfo);
            Map<String, Object> orderRequest = buildRequest("APP_USER_UPDATE", request);
            activity.showLoading();
            RequestManager.getInstance().requestMap(activity, orderRequest, CarInfoCallback.of(this));
        }

    }

    /**
     * 解析更新车辆信息响应内容
     *
     * @param response 响应内容
     */
    final void handleUpdateResponse(String response) {
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            // A successful update reloads the profile, and that reload closes the screen in
            // handleUserInfo.
            requestUserInfo();
        }

    }

    /**
     * 向服务器上传头像
     *
     * @param filePath 头像文件
     * @param callback 结果回调
     */
    public void uploadIcon(File filePath, Callback callback) {
        //设置类型,表示上传的是图片
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), filePath);
        // The file is sent as an image/png part named "file" with its own file name.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                //为requestbody对象添加内容，这里是为其添加上传文件的自定义名称和数据
                .addFormDataPart("file", filePath.getName(), fileBody).build();
        //添加上传路径，构造请求对象
        Request request = new Request.Builder().url(AppConfig.imageUploadUrl)
                //为请求对象添加request body
                .post(multipartBody).build();
        //构造访问方式，并把请求加入队列
        OkHttpClient client = new OkHttpClient();
        // A new OkHttpClient is created for each upload. enqueue runs the call asynchronously, and
        // OkHttp invokes the given Callback on a background thread, not the UI thread.
        client.newCall(request).enqueue(callback);
    }
}
