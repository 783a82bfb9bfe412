package com.welrerex.chargingpile.wxapi;

import android.content.Intent;
import android.util.Log;

import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.activity.BalanceInquiryActivity;
import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.activity.PayResultDetailActivity;
import com.tencent.b.b.h.b_2;
import com.tencent.b.b.h.d;

public class WXPayEntryActivity extends BaseActivity implements b_2 {

    private com.tencent.b.b.h.a_2 wxApi;
    /** 来源活动：PayFeeActivity*/
    private String fromActivity;

    @Override
    protected void initData() {
        wxApi = d.a(this, "YOUR_WX_APP_ID");
        // Handles the intent that launched this activity; later ones arrive in onNewIntent.
        wxApi.a(getIntent(), this);

        fromActivity = getIntent().getStringExtra("FROM");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns the latest, not the launching one.
        setIntent(intent);
        wxApi.a(intent, this);

    }

    @Override
    public void a(com.tencent.b.b.d.a_2 req) {
    }

    @Override
    public void a(com.tencent.b.b.d.b_2 resp) {
        Log.d("PayLog", "onPayFinish, errCode = " + resp.a);
        // Only when resp.a() is 5 is a result set and the activity finished; otherwise it stays
        // open.
        if (resp.a() == 5) {
            Intent intent = null;

            // A missing or different FROM extra falls through to the balance screen.
            if ("PayFeeActivity".equals(fromActivity)) {
                intent = new Intent(TjnyApplication.getAppContext(), PayResultDetailActivity.class);
            } else { //来自  余额查询页面
                intent = new Intent(TjnyApplication.getAppContext(), BalanceInquiryActivity.class);
            }
            intent.putExtra("WxPayResult", String.valueOf(resp.a));
            setResult(6, intent);
            finish();

        }
    }
}
