/*
 * Shows a paid order's breakdown after a payment: fee rows, the coupons the server recorded, the
 * charging time span, the amount paid and the method used. onResume picks the order id and asks
 * PayResultDetailController for the detail; the answer comes back in onResult, which rebuilds the
 * list. It also empties the stored ORDER_NUM and ORDER_ID prefs. payType comes from
 * PayFeeActivity's intent and follows its index order: 0 balance, 1 Alipay, 2 WeChat, 3 BestPay.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.app.NotificationManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.PayResultDetailController;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PayResultDetailActivity extends BaseActivity implements ResultCallback<ChargeRecordDetailEntity> {
    private PayResultDetailController payResultDetailController;
    private String orderNum = "", orderId = "";
    /**
     * Stays -1 when the intent carries no payType, and onResult then shows no method name.
     */
    private int payType = -1;
    /**
     * Parsing and then formatting with this pattern rewrites server times in year-to-minute form.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pay_result_detail);
    }

    @Override
    protected void initViews() {
        setTitleText("支付明细");
        // The back button is hidden, so the right-hand 完成 button, which only finishes, is the way
        // out.
        hideBackButton();
        ((TextView) findViewById(R.id.btn_right)).setText("完成");
        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_right).setOnClickListener(this::onCloseClick);
        payResultDetailController = new PayResultDetailController(this);
        payResultDetailController.setCallback(this);
    }

    void onCloseClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(0);
        orderNum = getIntent().getStringExtra("ORDER_NUM");
        orderId = getIntent().getStringExtra("ORDER_ID");
        payType = getIntent().getIntExtra("payType",-1);
        // The session's task overrides the intent extras, in the same way as in PayFeeActivity.
        if (UserSession.getTask() != null && UserSession.getTask().getMyOrder() != null) {
            orderNum = UserSession.getTask().getMyOrder().getORDER_NUM();
            orderId = UserSession.getTask().getMyOrder().getORDER_ID() + "";
        }
        if (!TextUtils.isEmpty(orderId)) payResultDetailController.requestOrderDetail(orderId);
        // Emptying these makes PayFeeActivity's non-empty check skip the stored order on its next
        // resume.
        prefs.edit().putString("ORDER_NUM","").apply();
        prefs.edit().putString("ORDER_ID","").apply();
    }

    @Override
    public void onResult(ChargeRecordDetailEntity data) {
        ((LinearLayout) findViewById(R.id.ll_content)).removeAllViews();

        // The list is cleared first, since each resume requests the detail again. The coupon rows
        // below come from the server's record, with SALES_AMOUNT as the value, not from the coupon
        // chosen on the pay screen.
        for (ChargeRecordDetailEntity.FeeItemsBean item : data.getFeeItems()) {
            View view = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
            ((TextView) view.findViewById(R.id.name)).setText(item.getSTATION_FEE_NAME());
            ((TextView) view.findViewById(R.id.unit)).setText(FormatUtil.getFeeDescription(item));
            ((TextView) view.findViewById(R.id.elenum)).setText(FormatUtil.formatMoneyText(this, 0, R.string.piece3, item.getFACT_QUANTITY()));
            ((TextView) view.findViewById(R.id.elefee)).setText(FormatUtil.formatMoneyText(this, 0, R.string.money_unit3, item.getFACT_COST()));
            ((LinearLayout) findViewById(R.id.ll_content)).addView(view);
        }
        for (ChargeRecordDetailEntity.PayCouponBean item : data.getPayCoupon()) {
            View couponView = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
            ((TextView) couponView.findViewById(R.id.name)).setText("优惠券");
            ((TextView) couponView.findViewById(R.id.elenum)).setText(getString(R.string.piece2, 1));
            ((TextView) couponView.findViewById(R.id.elefee)).setText(FormatUtil.formatMoneyText(this, 0, R.string.money_unit7, item.getSALES_AMOUNT()));
            ((TextView) couponView.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(this, R.color.bbutton_yzm));
            ((TextView) couponView.findViewById(R.id.elefee)).setTextColor(ContextCompat.getColor(this, R.color.bbutton_yzm));
            ((TextView) couponView.findViewById(R.id.elenum)).setTextColor(ContextCompat.getColor(this, R.color.bbutton_yzm));
            ((LinearLayout) findViewById(R.id.ll_content)).addView(couponView);
        }
        // The time row is added only when both times exist. A time that fails to parse drops the
        // row and prints the stack trace.
        if (data.getMyOrder() != null && data.getMyOrder().getSTART_TIME() != null && data.getMyOrder().getEND_TIME() != null) {
            try {
                View view = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
                ((TextView) view.findViewById(R.id.name)).setText("充电起止时间    ");
                ((TextView) view.findViewById(R.id.unit)).setText(timeFormat.format(timeFormat.parse(data.getMyOrder().getSTART_TIME())) + "  -  "
                        + timeFormat.format(timeFormat.parse(data.getMyOrder().getEND_TIME())));
                ((TextView) view.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.bbutton_yzm));
                ((TextView) view.findViewById(R.id.unit)).setTextColor(getResources().getColor(R.color.bbutton_yzm));
                ((LinearLayout) findViewById(R.id.ll_content)).addView(view);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A detail without the order or its pay amount shows 0, as formatMoneyText does for an empty amount.
        String sumPay = data.getMyOrder() != null ? data.getMyOrder().getSUM_PAY_AMOUNT() : null;
        ((TextView) findViewById(R.id.totlefee)).setText(FormatUtil.formatMoneyText(this, 0, R.string.money_unit9, sumPay));
        String payMethod = "";
        // Same index order as selectPayBox in PayFeeActivity. Any other value, including -1,
        // leaves the label empty, so only the amount is shown.
        if (payType == 0) {
            payMethod = "余额";
        } else if (payType == 1) {
            payMethod = "支付宝";
        } else if (payType == 2) {
            payMethod = "微信";
        } else if (payType == 3) {
            payMethod = "翼支付";
        }
        ((TextView) findViewById(R.id.totlefee2)).setText(payMethod + FormatUtil.formatMoneyText(this, 0, R.string.payresult_desc_fee, sumPay));
    }
}
