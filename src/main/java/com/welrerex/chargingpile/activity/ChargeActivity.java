/*
 * Recharge screen. The user enters an amount, picks one of three payment methods and taps pay. The
 * amount is checked, ChargeController is asked to create the order, and its JSON result is passed
 * to PaymentHelper for the chosen method. Outcomes arrive in two ways: a handler message with what
 * 1 carrying an Alipay result string, or onActivityResult with a result text or a WeChat code. On
 * success the screen opens BalanceInquiryActivity and finishes.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.ChargeController;
import com.welrerex.chargingpile.e.AliPayResult;
import com.welrerex.chargingpile.e.PaymentHelper;
import com.welrerex.chargingpile.f.FormatUtil;

import org.json.JSONObject;

/**
 * 充值
 */
public class ChargeActivity extends BaseActivity implements ResultCallback<JSONObject> {
	private CheckBox aliCheckBox;
	private CheckBox yiCheckBox;
	private CheckBox wxCheckBox;
	private Button payButton;
	private EditText moneyInput;
	private ChargeController payController;
	private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
	/**
	 * 1 means ali, 2 means wx and 3 means yi, as set by selectPayType. It stays -1 until a method
	 * is tapped, in which case the pay request still goes out but onResult starts no payment.
	 */
	private int payType = -1;
	/**
	 * Aliases the base handler, so payment messages are delivered to onHandleMessage.
	 */
	private Handler payHandler = handler;
	public String rechargeOrderNum;

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
			// what 1 is the only message handled, and its obj must be the raw result string.
			case 1:
				AliPayResult payResult = new AliPayResult(
						(String) msg.obj);
				String resultStatus = payResult.resultStatus;

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					startActivity(new Intent(TjnyApplication.getAppContext(), BalanceInquiryActivity.class));
					finish();
				} else {
					// Any status other than 9000, 4000 or 6001 shows nothing.
					if (TextUtils.equals(resultStatus, "4000")) {
						showToast("支付失败");
					} else if (TextUtils.equals(resultStatus, "6001")) {
						showToast("支付取消");
					}
				}
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_charge);
		wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void initViews() {
		setTitleText("充值");
		showBackButton();
		payController = new ChargeController(this);
		payController.setCallback(this);
		payButton = findViewById(R.id.btn_pay);
		aliCheckBox = findViewById(R.id.cb_ali);
		yiCheckBox = findViewById(R.id.cb_yi);
		wxCheckBox = findViewById(R.id.cb_wx);
		moneyInput = findViewById(R.id.et_input_money);
		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// keep at most two decimal places
				String temp = s.toString();
				// Cuts input to two decimals. Typing "12.345" gives posDot 2, and 2 + 3 < 6, so
				// the text becomes "12.34". The setText call re-enters this callback, which then
				// finds no excess digits and stops.
				if (temp.contains(".")) {
					int posDot = temp.indexOf(".");
					if (posDot + 3 < temp.length()) {
						temp = temp.substring(0, posDot + 3);
						moneyInput.setText(temp);
						moneyInput.setSelection(temp.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		this.findViewById(R.id.rl_yi).setOnClickListener(this);
		this.findViewById(R.id.rl_ali).setOnClickListener(this);
		this.findViewById(R.id.rl_wx).setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_yi:
				selectPayType(this.yiCheckBox);
				break;
			case R.id.rl_ali:
				selectPayType(this.aliCheckBox);
				break;
			case R.id.rl_wx:
				selectPayType(this.wxCheckBox);
				break;
			case R.id.btn_pay:
				// The format check runs before parseFloat, so parsing only sees strings that
				// isValidAmount accepted; a zero amount such as "0.00" is rejected separately
				// below.
				if (!FormatUtil.isValidAmount(moneyInput.getText().toString())) {
					showToast("输入金额有误");
					return;
				}
				
				if (Float.parseFloat(moneyInput.getText().toString()) == 0) {
					showToast("充值金额不能为0");
					return;
				}

				// WeChat pay goes ahead only when isWeChatInstalled() reports WeChat installed. The
				// other methods go straight to the controller.
				if (payType == 2){//微信支付
					if (TjnyApplication.isWeChatInstalled())
						payController.pay(moneyInput.getText().toString(), payType, TjnyApplication.getLocalIpAddress());
					else showToast("请安装微信");
				} else {
					payController.pay(moneyInput.getText().toString(), payType, TjnyApplication.getLocalIpAddress());
				}
				break;
		}
		super.onClick(view);
	}

	private void selectPayType(CheckBox checkBox) {
		// The array order fixes the codes: ali is 1, wx is 2, yi is 3. The tapped box is marked
		// checked and the other two unchecked.
		CheckBox[] boxs = new CheckBox[]{aliCheckBox, wxCheckBox, yiCheckBox};
		for (int i = 0; i < boxs.length; i++) {
			if (boxs[i] == checkBox) {
				boxs[i].setBackgroundResource(R.drawable.checked);
				payType = i+1;
			} else {
				boxs[i].setBackgroundResource(R.drawable.unchecked);
			}
		}
	}

	@Override
	public void onResult(JSONObject jsonResult) {
		// Dispatches on payType to the matching PaymentHelper call, each given the shared handler
		// and the WeChat API; the wx call also passes an empty second argument.
		if(String.valueOf(payType).equals("1")){
			new PaymentHelper(this, payHandler, wxApi).startAlipay(jsonResult);
		}else if(String.valueOf(payType).equals("2")){
			new PaymentHelper(this, payHandler, wxApi).payWechat(jsonResult, "");
		}else if(String.valueOf(payType).equals("3")){
			new PaymentHelper(this, payHandler, wxApi).payBestPay(jsonResult);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != -1 && data == null) {
			return;
		}
		String str;
		// A non-empty "result" extra is shown as a toast, and exactly "支付成功" also opens the
		// balance screen and finishes.
		str = data.getStringExtra("result");
		if (str != null){
			if (!TextUtils.isEmpty(str)){
				showToast(str);
				if (str.equals("支付成功")){
					startActivity(new Intent(TjnyApplication.getAppContext(), BalanceInquiryActivity.class));
					finish();
				}
			}
		}
		


		switch (requestCode) {
		/*
		 * 微信返回数据
		 */
			case 6:
				// For request code 6 the "WxPayResult" extra decides the outcome: "0" opens the
				// balance screen and finishes, while "-1" and "-2" show the failure and cancel
				// toasts through the app context.
				str = data.getStringExtra("WxPayResult");
				if (str != null) {
					if (!TextUtils.isEmpty(str)) {
						if (str.equals("0")) {
							Intent weixin = new Intent(TjnyApplication
									.getAppContext(), BalanceInquiryActivity.class);
							startActivity(weixin);
							finish();
						} else if (str.equals("-1")) {
							Toast.makeText(TjnyApplication.getAppContext(),
									"支付失败", Toast.LENGTH_SHORT).show();
						} else if (str.equals("-2")) {
							Toast.makeText(TjnyApplication.getAppContext(),
									"取消支付", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
}
