/*
 * Shows the account balance. The controller is created in setLayout with this activity as its
 * callback. Each onResume asks it to load the balance, so the figure refreshes whenever the screen
 * returns, and onResult animates the counter to the returned value. The recharge button only shows
 * a notice.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.Button;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.BalanceInquiryController;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.view.CountView;

/**
 * 账户余额
 */
public class BalanceInquiryActivity extends BaseActivity implements ResultCallback<UserInfoEntity> {
	private CountView balanceView;
	private Button rechargeButton;
	private BalanceInquiryController balanceController;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_balance_inquiry);
		balanceController = new BalanceInquiryController(this);
		balanceController.setCallback(this);
		setTitleText("余额查询");
		showBackButton();
	}

	@Override
	protected void initViews() {
		balanceView = findViewById(R.id.tv_mybalence);
		rechargeButton = findViewById(R.id.btn_recharge);
		rechargeButton.setOnClickListener(this::onRechargeClick);
	}

	@Override
	protected void onResume() {
		super.onResume();
		balanceController.loadBalance();
	}

	void onRechargeClick(View v) {
		showToast(this, "充值功能暂不开放");
	}

	@Override
	public void onResult(UserInfoEntity userInfo) {
		String balance;
		// Commas are stripped only while a session user exists, and the cleaned value is written
		// back to both the result and the session copy; for example "1,234.50" becomes "1234.50".
		// Without a session user, the raw string is animated as received.
		if (UserSession.getUserInfo() != null) {
			if (userInfo.getACCT_BALANCE().indexOf(",") > 0) {
				balance = userInfo.getACCT_BALANCE().replaceAll(",", "").trim();
			} else {
				balance = userInfo.getACCT_BALANCE();
			}
			userInfo.setACCT_BALANCE(balance);
			UserSession.getUserInfo().setACCT_BALANCE(balance);
		}
		balanceView.animateToNumber(userInfo.getACCT_BALANCE());
	}
	
}
