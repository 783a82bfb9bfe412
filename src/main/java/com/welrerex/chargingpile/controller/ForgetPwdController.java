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

	private ForgetPwdActivity activity13;

	public ForgetPwdController(Context context) {
		super(context);
		activity13 = (ForgetPwdActivity) context;
	}

	public void sendVerifyCode(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			activity13.showToast(activity13, "手机号不能为空");
			return;
		}

		// 检查手机号是否是正确的格式
		if (!FormatUtil.isPhoneNumber(phoneNumber)) {
			activity13.showToast(activity13, "请输入正确手机号");
			return;
		}

		Map<String, Object> bizData = new HashMap<>();
		bizData.put("TELPHONE", phoneNumber);
		bizData.put("sendType", 2);

		Map<String, Object> reqData = buildRequest("APP_PUSH_MCODE", bizData);
		activity13.showLoading();
		RequestManager.getInstance().requestMap(activity13, reqData, ForgetPwdVerifyCodeCallback.create(this),
				VerifyErrorCallback.create(this));
	}

	void handleVerifyCodeResponse(final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			activity13.showToast(activity13, "验证码发送成功");
			activity13.sendCodeButton.setClickable(false);
			activity13.handler.sendEmptyMessage(1000);
		}
	}

	void handleVerifyCodeError(VolleyError e) {
		activity13.handler.sendEmptyMessage(1001);
	}

	public void resetPassword(String phoneNumber, String verifyCode, String newPwd) {
		if (TextUtils.isEmpty(phoneNumber)) {
			activity13.showToast(activity13, "用户名不能为空");
			return;
		}

		if (TextUtils.isEmpty(verifyCode)) {
			activity13.showToast(activity13, "验证码不能为空");
			return;
		}

		if (TextUtils.isEmpty(newPwd)) {
			activity13.showToast(activity13, "密码不能为空");
			return;
		}

		if (!FormatUtil.validatePassword(activity13, newPwd)) {
			return;
		}

		Map<String, Object> bizData = new HashMap<>();
		bizData.put("TELPHONE", phoneNumber);
		bizData.put("CUST_PWD", PasswordEncoder.encode(newPwd));
		bizData.put("mCode", verifyCode);

		Map<String, Object> reqData = buildRequest("APP_USER_FIND_PWD", bizData);
		activity13.showLoading();
		RequestManager.getInstance().requestMap(activity13, reqData,
				ResetPasswordCallback.create(this, newPwd));
	}

	void handleResetPasswordResponse(final String newPwd, final String response) {
		JSONObject json = parseBody(response);
		if (json != null) {
			activity13.showToast(activity13, "密码修改成功");
			// 修改密码成功后 把新密码保存到本地
			SharedPreferences.Editor editor = activity13.prefs.edit();
			editor.putString("CUST_PWD", PasswordEncoder.encode(newPwd));
			editor.commit();
			activity13.startActivity(new Intent(activity13, LoginActivity.class));
			activity13.finish();
		}
	}

}
