/*
 * Wallet menu that opens the balance, transaction-detail and coupon screens, while recharge only
 * shows a "not open yet" toast. Each resume refreshes the balance from the session user, requests
 * the coupon count, whose result arrives in onResult, and sets the coupon red dot from the
 * "couponRed" pref.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.view.View;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.CouponCountController;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.view.SettingItem;

public class MyWalletActivity extends BaseActivity implements ResultCallback<Integer> {
    private CouponCountController couponCountController;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的钱包");
        showBackButton();
        couponCountController = new CouponCountController(this);
        couponCountController.setCallback(this);
        findViewById(R.id.si_balance).setOnClickListener(this);
        findViewById(R.id.si_recharge).setOnClickListener(this);
        findViewById(R.id.si_transaction_details).setOnClickListener(this);
        findViewById(R.id.si_coupon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for recharge and unknown views, so only the three navigating items start an
        // activity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.si_balance:
                intent = new Intent(this, BalanceInquiryActivity.class);
                break;
            case R.id.si_recharge:
                showToast(this, "充值功能暂不开放");
                break;
            case R.id.si_transaction_details:
                intent = new Intent(this, TransactionDetailActivity.class);
                break;
            case R.id.si_coupon:
                intent = new Intent(this, CouponActivity.class);
                // The red-dot flag is cleared before the coupon screen opens, so onResume hides
                // the dot on return.
                prefs.edit().putBoolean("couponRed", false).apply();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is only updated when the session has user info; otherwise the item keeps its
        // previous value.
        if (UserSession.getUserInfo() != null) {
            ((SettingItem) findViewById(R.id.si_balance)).setValue(FormatUtil.formatMoneyText(this, 0, R.string.money_unit3,
                    UserSession.getUserInfo().getACCT_BALANCE()));
        }
        // Coupon total is requested on each resume; the result arrives in onResult.
        couponCountController.loadCouponTotal(0);
        boolean red = prefs.getBoolean("couponRed", false);
        if (red) {
            ((SettingItem) findViewById(R.id.si_coupon)).setRedDotVisible(true);
        } else {
            ((SettingItem) findViewById(R.id.si_coupon)).setRedDotVisible(false);
        }
    }

    @Override
    public void onResult(Integer couponCount) {
        // Negative counts are ignored, leaving the earlier text; a count of 3 shows as "3张".
        if (couponCount >= 0) {
            ((SettingItem) findViewById(R.id.si_coupon)).setValue(couponCount + "张");
        }
    }

}
