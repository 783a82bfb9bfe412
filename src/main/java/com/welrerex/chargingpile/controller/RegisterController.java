/*
 * Handles the sign-up screen: sending the SMS code, registration, and the login that follows. Each
 * public method checks its input, shows toasts on the RegisterActivity, and sends a request whose
 * String reply returns through a dedicated callback to the matching handle method. A successful
 * registration calls login with the same credentials. handleLogin then saves the account and
 * encoded password in the activity's preferences, fills UserSession from the reply, and closes the
 * screen.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welrerex.chargingpile.activity.RegisterActivity;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.f.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现{@link RegisterActivity}功能逻辑的控制类
 *
 */

public class RegisterController extends BaseController {

    private RegisterActivity registerActivity;

    public RegisterController(Context context) {
        super(context);
        // The context must be a RegisterActivity, otherwise this cast throws ClassCastException.
        // The activity's toast, button, handler and prefs are used directly.
        registerActivity = (RegisterActivity) context;
    }

    /**
     * 根据用户输入的手机号，请求获取验证码
     *
     * @param phone 用户输入的手机号
     */
    public void requestVerifyCode(String phone) {
        // An empty number is rejected before the format check, so only non-empty numbers reach
        // FormatUtil.isPhoneNumber.
        if (TextUtils.isEmpty(phone)) {
            registerActivity.showToast(registerActivity, "用户名不能为空");
        } else if (!FormatUtil.isPhoneNumber(phone)) {
            registerActivity.showToast(registerActivity, "手机号输入错误");
        } else {
            Map<String, Object> request = new HashMap<>();
            request.put("TELPHONE", phone);
            // The same phone number becomes TELPHONE in the request. sendType is sent as the fixed
            // value 1.
            request.put("sendType", 1);
            Map<String, Object> mCodeRequest = buildRequest("APP_PUSH_MCODE", request);
            registerActivity.showLoading();
            RequestManager.getInstance().requestMap(registerActivity, mCodeRequest, VerifyCodeCallback.of(this));
        }
    }

    /**
     * 解析请求验证码响应内容
     *
     * @param response 响应内容
     */
    final void handleVerifyCode(String response) {
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            registerActivity.showToast(registerActivity, "验证码发送成功");
            // The button is disabled only after the server confirms the code was sent. A failed
            // reply leaves it clickable.
            registerActivity.sendCodeButton.setClickable(false);
            // countdownMsg starts the activity's countdown; the send button stays unclickable
            // until the handler enables it again.
            registerActivity.countdownHandler.sendEmptyMessage(registerActivity.countdownMsg);
        }
    }

    /**
     * 请求注册
     *
     * @param name   用户名（手机号）
     * @param pwd    用户密码
     * @param verifyCode 验证码
     */
    public void register(final String name, final String pwd, String verifyCode) {
        // Checks run in order and the first failure shows its toast and stops. The request is
        // built only when validatePassword also returns true.
        if (TextUtils.isEmpty(name)) {
            registerActivity.showToast(registerActivity, "用户名不能为空");
        } else if (!FormatUtil.isPhoneNumber(name)) {
            registerActivity.showToast(registerActivity, "手机号输入错误");
        } else if (TextUtils.isEmpty(pwd)) {
            registerActivity.showToast(registerActivity, "密码不能为空");
        } else if (TextUtils.isEmpty(verifyCode)) {
            registerActivity.showToast(registerActivity, "验证码不能为空");
        } else if (FormatUtil.validatePassword(registerActivity, pwd)) {
            Map<String, Object> request = new HashMap<>();
            request.put("mCode", verifyCode);
            Map<String, String> userInfo = new HashMap<>();
            // The phone number is used as account, display name and telephone alike.
            userInfo.put("CUST_ACCT", name);
            userInfo.put("CUST_NAME", name);
            userInfo.put("TELPHONE", name);
            userInfo.put("CUST_PWD", PasswordEncoder.encode(pwd));
            request.put("userInfo", userInfo);
            Map<String, Object> registerRequest = buildRequest("APP_USER_REGISTER", request);
            registerActivity.showLoading();
            // The plain password is passed to the callback, not the encoded one, because login
            // encodes it again itself.
            RequestManager.getInstance().requestMap(registerActivity, registerRequest, RegisterCallback.of(this, name, pwd));
        }
    }

    /**
     * 解析注册响应内容，成功后自动登录
     *
     * @param response 响应内容
     */
    final void handleRegister(String name, String pwd, String response) {
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            registerActivity.showToast(registerActivity, "注册成功");
            // Login starts only after a non-null registration reply.
            login(name, pwd);
        }
    }

    /**
     * 请求登录接口
     *
     * @param username 用户名
     * @param pwd      用户密码
     */
    public void login(final String username, final String pwd) {
        Map<String, Object> request = new HashMap<>();
        request.put("CUST_ACCT", username);
        // The password is encoded before sending. Passing an already encoded value would encode it
        // a second time.
        request.put("CUST_PWD", PasswordEncoder.encode(pwd));
        Map<String, Object> loginRequest = buildRequest("APP_AUTH_LOGIN", request);
        registerActivity.showLoading();
        RequestManager.getInstance().requestMap(registerActivity, loginRequest, LoginCallback.of(this, username, pwd));
    }

    /**
     * 解析登录响应内容
     *
     * @param response 响应内容
     */
    final void handleLogin(String username, String pwd, String response) {
        JSONObject resultObj = parseBody(response);
        if (resultObj != null) {
            //登录成功后保存信息
            SharedPreferences.Editor editor = registerActivity.prefs.edit();
            // The account and encoded password are written with commit, which saves them
            // synchronously before the session is filled.
            editor.putString("CUST_ACCT", username);
            editor.putString("CUST_PWD", PasswordEncoder.encode(pwd));
            editor.commit();

            try {
                // If userInfo or either token is missing, the JSONException stops the remaining
                // steps and the screen stays open. Fields set before the failure remain in the
                // session.
                UserSession.setCustId(resultObj.getJSONObject("userInfo").getString("CUST_ID"));
                UserSession.setAccessToken(resultObj.getString("access_token"));
                UserSession.setRefreshToken(resultObj.getString("refresh_token"));
                UserSession.setUserInfo(new Gson().fromJson(String.valueOf(resultObj.getJSONObject("userInfo")), UserInfoEntity.class));
                registerActivity.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
