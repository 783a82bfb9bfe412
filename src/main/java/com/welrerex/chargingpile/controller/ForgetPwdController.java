/*
 * Runs the forgot-password screen. sendVerifyCode and resetPassword check their input and return
 * early with a toast on a bad value; otherwise they show the loading view and send a request.
 * Replies come back through small listener classes to the handle methods. These post MSG_COUNTDOWN
 * or MSG_NOT_REGISTERED to the activity's handler or, after a reset, save the new password and
 * switch to LoginActivity. The constructor cast means the Context must be a ForgetPwdActivity.
 */
package com.welrerex.chargingpile.controller;

import android.text.TextUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.welrerex.chargingpile.activity.ForgetPwdActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.f.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPwdController extends BaseController {

	private ForgetPwdActivity forgetPwdActivity;

	public ForgetPwdController(Context context) {
		super(context);
		forgetPwdActivity = (ForgetPwdActivity) context;
	}

	public void sendVerifyCode(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			forgetPwdActivity.showToast(forgetPwdActivity, "手机号不能为空");
			return;
		}

		// 检查手机号是否是正确的格式
		if (!FormatUtil.isPhoneNumber(phoneNumber)) {
			forgetPwdActivity.showToast(forgetPwdActivity, "请输入正确手机号");
			return;
		}

		Map<String, Object> bizData = new HashMap<>();
		bizData.put("TELPHONE", phoneNumber);
		bizData.put("sendType", 2);

		Map<String, Object> reqData = buildRequest("APP_PUSH_MCODE", bizData);
		forgetPwdActivity.showLoading();
		// VerifyErrorCallback is passed as the error listener, so a failed request reaches
		// handleVerifyCodeError.
		RequestManager.getInstance().requestMap(forgetPwdActivity, reqData, ForgetPwdVerifyCodeCallback.create(this),
				VerifyErrorCallback.create(this));
	}

	void handleVerifyCodeResponse(final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			forgetPwdActivity.showToast(forgetPwdActivity, "验证码发送成功");
			// Disables the send button and starts the activity's countdown through its handler;
			// nothing in this method re-enables the button.
			forgetPwdActivity.sendCodeButton.setClickable(false);
			forgetPwdActivity.handler.sendEmptyMessage(forgetPwdActivity.MSG_COUNTDOWN);
		}
	}

	void handleVerifyCodeError(VolleyError e) {
		// Every Volley error, whatever its kind, posts MSG_NOT_REGISTERED; the error itself is not
		// read.
		forgetPwdActivity.handler.sendEmptyMessage(forgetPwdActivity.MSG_NOT_REGISTERED);
	}

	public void resetPassword(String phoneNumber, String verifyCode, String newPwd) {
		if (TextUtils.isEmpty(phoneNumber)) {
			forgetPwdActivity.showToast(forgetPwdActivity, "用户名不能为空");
			return;
		}

		if (TextUtils.isEmpty(verifyCode)) {
			forgetPwdActivity.showToast(forgetPwdActivity, "验证码不能为空");
			return;
		}

		if (TextUtils.isEmpty(newPwd)) {
			forgetPwdActivity.showToast(forgetPwdActivity, "密码不能为空");
			return;
		}

		// When validatePassword returns false, the method stops here without showing a toast of
		// its own.
		if (!FormatUtil.validatePassword(forgetPwdActivity, newPwd)) {
			return;
		}

		Map<String, Object> bizData = new HashMap<>();
		bizData.put("TELPHONE", phoneNumber);
		bizData.put("CUST_PWD", PasswordEncoder.encode(newPwd));
		bizData.put("mCode", verifyCode);

		Map<String, Object> reqData = buildRequest("APP_USER_FIND_PWD", bizData);
		forgetPwdActivity.showLoading();
		// The plain newPwd goes to ResetPasswordCallback, so the handler can encode and store it
		// after the server accepts the change.
		RequestManager.getInstance().requestMap(forgetPwdActivity, reqData,
				ResetPasswordCallback.create(this, newPwd));
	}

	void handleResetPasswordResponse(final String newPwd, final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			forgetPwdActivity.showToast(forgetPwdActivity, "密码修改成功");
			// 修改密码成功后 把新密码保存到本地
			SharedPreferences.Editor editor = forgetPwdActivity.prefs.edit();
			editor.putString("CUST_PWD", PasswordEncoder.encode(newPwd));
			// commit writes synchronously, so the encoded password is stored before LoginActivity
			// starts.
			editor.commit();
			forgetPwdActivity.startActivity(new Intent(forgetPwdActivity, LoginActivity.class));
			forgetPwdActivity.finish();
		}
	}

}
