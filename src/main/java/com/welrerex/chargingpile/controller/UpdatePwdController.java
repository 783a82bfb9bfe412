/*
 * Changes the user's password. changePassword checks the three inputs in order, stopping with a
 * toast at the first problem, and then sends the encoded old and new passwords with
 * APP_USER_CHANGE_PWD. PwdChangeListener carries the plain new password to onPasswordChanged. Once
 * the server accepts the change, onPasswordChanged saves the encoded form under CUST_PWD in the
 * screen's SharedPreferences and closes the screen.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.content.Context;
import android.content.SharedPreferences;

import com.welrerex.chargingpile.activity.UpdatePwdActivity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.f.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePwdController extends BaseController {

    private UpdatePwdActivity updatePwdActivity;


    public UpdatePwdController(Context context) {
        super(context);
        this.updatePwdActivity = (UpdatePwdActivity) context;
    }


    /**
     * Checks run in this order: empty old password, empty new password, empty confirmation,
     * mismatch, then FormatUtil.validatePassword. The request is sent only when all of them pass;
     * a false result from validatePassword sends nothing and shows no toast from this method.
     */
    public void changePassword(String oldPwd, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            updatePwdActivity.showToast(updatePwdActivity, "旧密码不能为空");
        } else if (TextUtils.isEmpty(newPwd)) {
            updatePwdActivity.showToast(updatePwdActivity, "新密码不能为空");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            updatePwdActivity.showToast(updatePwdActivity, "确认密码不能为空");
        } else if (!confirmPwd.equals(newPwd)) {
            updatePwdActivity.showToast(updatePwdActivity, "确认密码与新密码不一致");
        } else if (FormatUtil.validatePassword(updatePwdActivity, newPwd)) {
            // 修改密码
            Map<String, Object> body = new HashMap<>();
            body.put("access_token", UserSession.getAccessToken());
            // Both passwords go through PasswordEncoder.encode, the same encoding used for the
            // copy saved in the preferences.
            body.put("OLD_CUST_PWD", PasswordEncoder.encode(oldPwd));
            body.put("CUST_PWD", PasswordEncoder.encode(newPwd));

            Map<String, Object> request = buildRequest("APP_USER_CHANGE_PWD", body);
            updatePwdActivity.showLoading();
            RequestManager.getInstance().requestMap(updatePwdActivity,
                    request, PwdChangeListener.of(this, newPwd));
        }
    }

    final void onPasswordChanged(String newPwd, String response) {
        JSONObject body = parseBody(response);
        if (body != null) {
            // 密码修改成功，保存到SharedPreferences中
            SharedPreferences.Editor editor = updatePwdActivity.prefs.edit();
            editor.putString("CUST_PWD", PasswordEncoder.encode(newPwd));
            // commit writes synchronously, unlike apply, so the new value is stored before the
            // screen finishes.
            editor.commit();

            updatePwdActivity.showToast(updatePwdActivity, "密码修改成功");
            updatePwdActivity.finish();
        }
    }
}
