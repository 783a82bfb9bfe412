/*
 * Validates the phone number and password input, sends an APP_AUTH_LOGIN request and, on success,
 * stores the credentials and session data before closing the login screen. login runs its checks
 * in order and stops at the first failure with a toast. LoginResponseListener carries the typed
 * account and password to handleLoginResult, which writes them to the activity's preferences,
 * fills UserSession from the response and binds the push alias.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.f.PasswordEncoder;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends BaseController {

    private LoginActivity loginActivity;

    public LoginController(Context context) {
        super(context);
        // The context must be a LoginActivity, because its prefs, toasts and loading state are
        // used below.
        loginActivity = (LoginActivity) context;
    }

    public void login(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            loginActivity.showToast(loginActivity, "用户名不能为空");
            return;
        }
        if (!FormatUtil.isPhoneNumber(username)) {
            loginActivity.showToast(loginActivity, "用户名不是手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            loginActivity.showToast(loginActivity, "密码不能为空");
            return;
        }
        // A password shorter than six characters, say five, is rejected without a request, using
        // the same message as a wrong password.
        if (password.length() < 6) {
            loginActivity.showToast(loginActivity, "用户名或密码错误");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("CUST_ACCT", username);
        // The password leaves the device only in encoded form.
        params.put("CUST_PWD", PasswordEncoder.encode(password));
        Map<String, Object> map = buildRequest("APP_AUTH_LOGIN", params);
        loginActivity.showLoading();
        RequestManager.getInstance().requestMap(loginActivity, map, LoginResponseListener.create(this, username, password));
    }

    final void handleLoginResult(String username, String password, String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            try {
                // The credentials are written before any session field is read. If a later key is
                // missing, the JSONException skips the remaining steps, so the stored credentials
                // stay but the screen is not finished.
                SharedPreferences.Editor edit = loginActivity.prefs.edit();
                edit.putString("CUST_ACCT", username);
                edit.putString("CUST_PWD", PasswordEncoder.encode(password));
                // commit writes the preferences synchronously on the calling thread.
                edit.commit();
                loginActivity.showToast(loginActivity, "登录成功");
                // CUST_ID is set first because the alias binding below reads it back through
                // getCustId.
                UserSession.setCustId(jsonBody.getJSONObject("userInfo").getString("CUST_ID"));
                UserSession.setAccessToken(jsonBody.getString("access_token"));
                UserSession.setRefreshToken(jsonBody.getString("refresh_token"));
                UserSession.setUserInfo(new Gson().fromJson(String.valueOf(jsonBody.getJSONObject("userInfo")), UserInfoEntity.class));
                // The logged-in flag takes the boolean returned by bindAlias, so a failed alias
                // binding leaves the session marked as not logged in.
                UserSession.setLoggedIn(PushManager.getInstance().bindAlias(loginActivity, UserSession.getCustId()));
                loginActivity.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
