/*
 * Receives WeChat Open SDK callbacks and, for a pay response, hands the pay error code back to the
 * caller with result code 6. initData creates the IWXAPI and lets it parse the launching intent.
 * onNewIntent repeats this for later intents. Both paths route into onResp, where fromActivity,
 * read from the FROM extra, picks the class the result intent names.
 */
package com.welrerex.chargingpile.wxapi;

import android.content.Intent;
import android.util.Log;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.activity.BalanceInquiryActivity;
import com.welrerex.chargingpile.activity.BaseActivity;
import com.welrerex.chargingpile.activity.PayResultDetailActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    /** 来源活动：PayFeeActivity*/
    private String fromActivity;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_wx_pay_entry);
    }

    @Override
    protected void initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);

        fromActivity = getIntent().getStringExtra("FROM");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent now returns the newer intent, but fromActivity keeps the FROM value read in
        // initData.
        setIntent(intent);
        wxApi.handleIntent(intent, this);

    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("PayLog", "onPayFinish, errCode = " + resp.errCode);
        // Only for a pay response (COMMAND_PAY_BY_WX) is a result set and the activity finished;
        // otherwise it stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = null;

            // Any other FROM value, including a missing extra, targets BalanceInquiryActivity.
            if ("PayFeeActivity".equals(fromActivity)) {
                intent = new Intent(TjnyApplication.getAppContext(), PayResultDetailActivity.class);
            } else { //来自  余额查询页面
                intent = new Intent(TjnyApplication.getAppContext(), BalanceInquiryActivity.class);
            }
            // The error code travels as a string, so 0 becomes "0".
            intent.putExtra("WxPayResult", String.valueOf(resp.errCode));
            // The intent is only returned as result data and is never started here.
            setResult(6, intent);
            finish();

        }
    }
}
