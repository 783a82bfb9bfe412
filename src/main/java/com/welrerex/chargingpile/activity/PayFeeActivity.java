/*
 * Shows the fee breakdown of one charging order and takes payment for it. Each resume picks the
 * order id and asks PayController for the order detail and its coupon. Their answers arrive as
 * handler messages 1201 and 1200, and onHandleMessage turns them into fee rows, a total to pay and
 * a balance check. A tap on a pay row sets payType through selectPayBox. The pay button sends the
 * shown total; onResult then either finishes a balance payment or passes the server's data to
 * PaymentHelper. The success branches for message 1, onResult and onActivityResult all end in
 * goToResult.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.bean.MyCoupon;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.PayController;
import com.welrerex.chargingpile.e.AliPayResult;
import com.welrerex.chargingpile.e.PaymentHelper;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Also serves as PayController's callback, so the server's answer to payByType reaches onResult.
 */
public class PayFeeActivity extends BaseActivity implements ResultCallback<JSONObject> {
    /**
     * Banner shown only when the intent carries isToast; message 1205 counts it down and hides it.
     */
    private TextView finishToast;
    private CheckBox balanceBox, aliPayBox, bestPayBox, wxBox;
    /**
     * Pay method index: -1 means none chosen, 0 balance, 1 Alipay, 2 WeChat, 3 BestPay in
     * bestPayBox. onResult and PayResultDetailActivity both read these same numbers.
     */
    private int payType = -1;
    /**
     * orderNum is what payByType and the result screen receive, while orderId keys the detail and
     * coupon requests. couponNum stays empty unless a non-null coupon arrived in case 1200.
     */
    private String orderNum = "", orderId = "", couponNum = "";
    private PayController payController;
    private Button payButton;
    private LinearLayout contentLayout;
    private ChargeRecordDetailEntity entity;//订单详情
    private com.tencent.mm.opensdk.openapi.IWXAPI api;//微信
    /**
     * Passed to PaymentHelper together with this activity, and used to re-post the 1205 countdown.
     */
    public Handler handler = super.handler;
    /**
     * Countdown for message 1205. Starting at 2, the first two messages re-post with a one-second
     * delay (toastCount 1, then 0), and the third drops it to -1 and hides the banner, about two
     * seconds after the first.
     */
    private int toastCount = 2;
    /**
     * False when the account balance is below the amount due; selectPayBox then ignores taps on
     * the balance row.
     */
    private boolean balanceEnough = true;
    /**
     * Set only when a coupon brings the rounded amount due to exactly 0. From then on, every tap
     * in selectPayBox checks the balance row.
     */
    private boolean isZeroCoupon = false;
    /**
     * The coupon answer (1200) as it came, kept so an order detail (1201) arriving after it can
     * lay the coupon over the rows and amount it has just rebuilt.
     */
    private boolean couponArrived = false;
    /**
     * May be null, because a null coupon answer still sets couponArrived. A later 1201 then
     * replays case 1200 just to add the time row.
     */
    private MyCoupon orderCoupon;
    /**
     * Parsing and then formatting with this one pattern rewrites server times in year-to-minute
     * form.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
            case 1:
                AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
                // msg.obj must be the String result. Only status 9000 leads to the result screen;
                // codes other than 4000 and 6001 end without a toast.
                String resultStatus = aliPayResult.resultStatus;
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                    goToResult();
                } else {
                    if (TextUtils.equals(resultStatus, "4000")) {
                        showToast("支付失败");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showToast("支付取消");
                    }
                }
                break;
            case 1200:
                // Set before the null check, so an empty coupon answer also counts as arrived and
                // is replayed after the detail.
                couponArrived = true;
                orderCoupon = (MyCoupon) msg.obj;
                if (msg.obj != null) {
                    MyCoupon myCoupon = (MyCoupon) msg.obj;
                    // couponNum is sent with the order number by payByType when the pay button is
                    // pressed.
                    couponNum = myCoupon.getCOUPON_NUM();
                    View couponView = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
                    ((TextView) couponView.findViewById(R.id.name)).setText("优惠券");
                    ((TextView) couponView.findViewById(R.id.elenum)).setText(getString(R.string.piece2, "1"));
                    ((TextView) couponView.findViewById(R.id.elefee)).setText(FormatUtil.formatMoneyText(this, 0, R.string.money_unit7, myCoupon.getDISCOUNT_VALUE() + ""));
                    ((TextView) couponView.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(this, R.color.bbutton_yzm));
                    ((TextView) couponView.findViewById(R.id.elefee)).setTextColor(ContextCompat.getColor(this, R.color.bbutton_yzm));
                    ((TextView) couponView.findViewById(R.id.elenum)).setTextColor(ContextCompat.getColor(this, R.color.bbutton_yzm));
                    ((LinearLayout) findViewById(R.id.ll_content)).addView(couponView);

                    // The coupon row is added even when the order detail has not arrived. The
                    // amount due is only worked out once entity is set; a detail arriving later
                    // runs this case again.
                    if (entity != null) {
                        double must_pay_money = 0;
                        // Type 1 subtracts a fixed amount, and type 2 multiplies by DISCOUNT_VALUE
                        // tenths. For FACT_AMOUNT "30.00", value 5 under type 1 gives 25.0, and
                        // value 8 under type 2 gives 30 × 8 × 0.1 = 24.0. Any other type leaves
                        // must_pay_money at 0.
                        if ("1".equals(myCoupon.getDISCOUNT_TYPE())) {
                            must_pay_money = Float.parseFloat(entity.getMyOrder().getFACT_AMOUNT()) - myCoupon.getDISCOUNT_VALUE();
                        } else if ("2".equals(myCoupon.getDISCOUNT_TYPE())) {
                            must_pay_money = Float.parseFloat(entity.getMyOrder().getFACT_AMOUNT()) * myCoupon.getDISCOUNT_VALUE() * 0.1;
                        }
                        // Rounded to the cent, so float noise reaches neither the balance check nor the zero check.
                        must_pay_money = Math.round(must_pay_money * 100) / 100d;
                        ((TextView) findViewById(R.id.totlefee)).setText(FormatUtil.formatMoneyText(TjnyApplication.getAppContext(), 0, R.string.money_unit8, must_pay_money + ""));
                        // Only an exact 0 after rounding counts. A coupon worth more than the
                        // order gives a negative amount and leaves the flag false.
                        if (must_pay_money == 0) {//优惠后应付金额为0
                            isZeroCoupon = true;
                        }
                        // Same balance rule as case 1201, but against the discounted amount, so a
                        // coupon can turn a short balance into enough. Balance is preselected only
                        // if no row was chosen yet.
                        if (Double.parseDouble(UserSession.getUserInfo().getACCT_BALANCE()) < must_pay_money) {
                            ((TextView) findViewById(R.id.tv_balance)).setText(FormatUtil.formatMoneyText(this, 0, R.string.charge_insufficient_balance2, UserSession.getUserInfo().getACCT_BALANCE()));
                            balanceEnough = false;
                        } else {
                            ((TextView) findViewById(R.id.tv_balance)).setText(FormatUtil.formatMoneyText(this, 0, R.string.charge_insufficient_balance, UserSession.getUserInfo().getACCT_BALANCE()));
                            balanceEnough = true;

                            if (-1 == payType) {
                                balanceBox.setBackgroundResource(R.drawable.checked);
                                payType = 0;
                            }
                        }
                    }
                }
                // The time row needs the order detail, so it appears only when this case runs with
                // entity set: either directly when the detail came first, or through the replay
                // from 1201.
                if (entity != null && entity.getMyOrder() != null && entity.getMyOrder().getSTART_TIME() != null && entity.getMyOrder().getEND_TIME() != null) {
                    try {
                        View view = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
                        ((TextView) view.findViewById(R.id.name)).setText("充电起止时间    ");
                        ((TextView) view.findViewById(R.id.unit)).setText(timeFormat.format(timeFormat.parse(entity.getMyOrder().getSTART_TIME())) + "  -  "
                                + timeFormat.format(timeFormat.parse(entity.getMyOrder().getEND_TIME())));
                        ((TextView) view.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.bbutton_yzm));
                        ((TextView) view.findViewById(R.id.unit)).setTextColor(getResources().getColor(R.color.bbutton_yzm));

                        ((LinearLayout) findViewById(R.id.ll_content)).addView(view);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1201:
                // Clears the fee, coupon and time rows so that a repeat answer does not duplicate
                // them; each resume asks again. contentLayout is the same ll_content view that
                // case 1200 adds to.
                contentLayout.removeAllViews();
                entity = (ChargeRecordDetailEntity) msg.obj;
                try {
                    ((TextView) findViewById(R.id.totlefee)).setText(FormatUtil.formatMoneyText(TjnyApplication.getAppContext(), 0, R.string.money_unit8, entity.getMyOrder().getFACT_AMOUNT()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (ChargeRecordDetailEntity.FeeItemsBean item : entity.getFeeItems()) {
                    View view = getLayoutInflater().inflate(R.layout.activity_charge_record_detail_item, null);
                    ((TextView) view.findViewById(R.id.name)).setText(item.getSTATION_FEE_NAME());
                    ((TextView) view.findViewById(R.id.unit)).setText(FormatUtil.getFeeDescription(item));
                    ((TextView) view.findViewById(R.id.elefee)).setText(FormatUtil.formatMoneyText(this, 0, R.string.money_unit3, item.getFACT_COST()));
                    ((TextView) view.findViewById(R.id.elenum)).setText(FormatUtil.formatMoneyText(this, 0, R.string.piece3, item.getFACT_QUANTITY()));
                    contentLayout.addView(view);

                }
                // A missing FACT_AMOUNT counts as 0, so any non-negative balance is enough. This
                // check uses the full amount; the coupon replay below redoes it with the discount.
                if (Double.parseDouble(UserSession.getUserInfo().getACCT_BALANCE()) < Double.parseDouble(entity.getMyOrder().getFACT_AMOUNT() != null ? entity.getMyOrder().getFACT_AMOUNT() : "0")) {
                    ((TextView) findViewById(R.id.tv_balance)).setText(FormatUtil.formatMoneyText(this, 0, R.string.charge_insufficient_balance2, UserSession.getUserInfo().getACCT_BALANCE()));
                    balanceEnough = false;
                } else {
                    ((TextView) findViewById(R.id.tv_balance)).setText(FormatUtil.formatMoneyText(this, 0, R.string.charge_insufficient_balance, UserSession.getUserInfo().getACCT_BALANCE()));
                    balanceEnough = true;
                    if (-1 == payType) {
                        balanceBox.setBackgroundResource(R.drawable.checked);
                        payType = 0;
                    }
                }
                // A coupon that came first had its row wiped above: show it and its amount again.
                if (couponArrived) {
                    // Called directly instead of sent, so the coupon row, the discounted total and
                    // the time row are in place before this message returns.
                    onHandleMessage(handler.obtainMessage(1200, orderCoupon));
                }
                break;
            case 1205:

                toastCount--;
                if (toastCount >= 0) {
                    handler.sendEmptyMessageDelayed(1205, 1 * 1000L);
                } else {
                    finishToast.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pay_fee);
        // The same app id is used to create the WeChat API object and then passed to api.registerApp.
        api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initViews() {
        setTitleText("支付费用");
        showBackButton();
        // Created here because onResume, which runs after initViews, uses it to load the order.
        payController = new PayController(this);
        payController.setCallback(this);
        finishToast = findViewById(R.id.charge_finish_toast);
        payButton = findViewById(R.id.btn_pay);
        balanceBox = findViewById(R.id.cb_balance);
        aliPayBox = findViewById(R.id.cb_ali);
        bestPayBox = findViewById(R.id.cb_yi);
        wxBox = findViewById(R.id.cb_wx);
        contentLayout = findViewById(R.id.ll_content);

        finishToast.setOnClickListener(this);
        findViewById(R.id.rl_blance).setOnClickListener(this);
        findViewById(R.id.rl_yi).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        findViewById(R.id.rl_wx).setOnClickListener(this);
        payButton.setOnClickListener(this);

        // isToast starts the 1205 countdown at once; without it the banner is hidden straight
        // away.
        if (getIntent().getBooleanExtra("isToast", false)) {
            handler.sendEmptyMessage(1205);
        } else {
            finishToast.setVisibility(View.GONE);
        }
        // Closes the charging screen if one is still open, so going back does not return to it.
        if (ChargingElectricityActivity.instance != null)
            ChargingElectricityActivity.instance.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later sources override earlier ones: first the intent extras, then a non-empty stored
        // ORDER_NUM in prefs, then the session's current task. PayResultDetailActivity empties the
        // stored values, so they apply only until a payment result is shown.
        orderNum = getIntent().getStringExtra("ORDER_NUM");
        orderId = getIntent().getStringExtra("ORDER_ID");

        if (!TextUtils.isEmpty(prefs.getString("ORDER_NUM", ""))) {
            orderNum = prefs.getString("ORDER_NUM", "");
            orderId = prefs.getString("ORDER_ID", "");
        }
        if (UserSession.getTask() != null && UserSession.getTask().getMyOrder() != null) {
            orderNum = UserSession.getTask().getMyOrder().getORDER_NUM();
            orderId = UserSession.getTask().getMyOrder().getORDER_ID() + "";
        }
        if (!TextUtils.isEmpty(orderId)) {
            // Reset before the two requests so that a coupon from an earlier resume is not
            // replayed onto the new detail.
            couponArrived = false;
            payController.loadOrderDetail(orderId);
            payController.loadOrderCoupon(orderId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_blance:
                selectPayBox(balanceBox);
                break;
            case R.id.rl_yi:
                selectPayBox(bestPayBox);
                break;
            case R.id.rl_ali:
                selectPayBox(aliPayBox);
                break;
            case R.id.rl_wx:
                selectPayBox(wxBox);
                break;
            case R.id.btn_pay:
                // -1 means no row was chosen. Cases 1201 and 1200 preselect balance only when it
                // covers the amount.
                if (payType < 0) {
                    showToast(TjnyApplication.getAppContext(), "请选择支付方式");
                    return;
                }
                // The amount sent is the shown total with ¥ stripped. It is whatever case 1201 or
                // 1200 wrote last, so it carries the discount once the coupon has been applied.
                String fee = ((TextView) findViewById(R.id.totlefee)).getText().toString().replace("¥", "");
                if (TextUtils.isEmpty(fee)) {
                    showToast(TjnyApplication.getAppContext(), "支付金额不能为空");
                    return;
                }
                // Only WeChat is checked for an installed app before the server call.
                if (payType == 2) {
                    if (TjnyApplication.isWeChatInstalled())
                        payController.payByType(orderNum, couponNum, payType, fee, TjnyApplication.getLocalIpAddress());
                    else
                        showToast("请安装微信");
                } else {
                    payController.payByType(orderNum, couponNum, payType, fee, TjnyApplication.getLocalIpAddress());
                }
                break;
            case R.id.charge_finish_toast:
                finishToast.setVisibility(View.GONE);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onResult(JSONObject data) {
        // payType is compared as text, which matches comparing the int. A balance payment is
        // completed by the server call itself, so its answer goes straight to the result screen.
        if (String.valueOf(payType).equals("0")) {
            showToast("支付成功");
            goToResult();

        } else if (String.valueOf(payType).equals("1")) {
            new PaymentHelper(this, handler, api).startAlipay(data);

        } else if (String.valueOf(payType).equals("2")) {
            new PaymentHelper(this, handler, api).payWechat(data, "PayFeeActivity");
        } else if (String.valueOf(payType).equals("3")) {
            new PaymentHelper(this, handler, api).payBestPay(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == -1 || data != null) {
            // A "result" extra is shown as a toast, and "支付成功" opens the result screen. With
            // requestCode 6, WxPayResult "0" opens it too, while "-1" and "-2" show failure and
            // cancel toasts.
            String result = data.getStringExtra("result");
            if (result != null && !TextUtils.isEmpty(result)) {
                showToast(result);
                if (result.equals("支付成功")) {
                    goToResult();
                }
            }

            switch (requestCode) {
                case 6:
                    String wxPayResult = data.getStringExtra("WxPayResult");
                    if (wxPayResult != null && !TextUtils.isEmpty(wxPayResult)) {
                        if (wxPayResult.equals("0")) {
                            goToResult();
                        } else if (wxPayResult.equals("-1")) {
                            Toast.makeText(TjnyApplication.getAppContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (wxPayResult.equals("-2")) {
                            Toast.makeText(TjnyApplication.getAppContext(), "取消支付", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void selectPayBox(CheckBox view) {
        // The order of this array sets payType: index 0 balance, 1 Alipay, 2 WeChat, 3
        // bestPayBox. It must stay in line with onResult and the result screen.
        CheckBox[] boxs = {balanceBox, aliPayBox, wxBox, bestPayBox};
        // Every box except the tapped one is unchecked. With a zero-amount coupon, tapping Alipay
        // unchecks balance at i=0, then checks it again at i=1 with payType 0. Tapping balance
        // while it is short returns at i=0 before any box changes, so the previous choice stays.
        for (int i = 0; i < boxs.length; i++) {
            if (boxs[i] == view) {
                if (isZeroCoupon) {//当订单金额为0时，只有余额支付这一种方式
                    balanceBox.setBackgroundResource(R.drawable.checked);
                    payType = 0;
                } else {
                    if (i == 0 && !balanceEnough) {
                        return;
                    }
                    boxs[i].setBackgroundResource(R.drawable.checked);
                    payType = i;
                }
            } else {
                boxs[i].setBackgroundResource(R.drawable.unchecked);
            }
        }
    }

    /**
     * Sends the order ids and payType to the result screen, which names the method by the same
     * index. finish() removes this screen so that back does not return to paying.
     */
    private void goToResult() {
        Intent intent = new Intent(TjnyApplication.getAppContext(), PayResultDetailActivity.class);
        intent.putExtra("ORDER_NUM", orderNum);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("payType", payType);
        startActivity(intent);
        finish();
    }
}
