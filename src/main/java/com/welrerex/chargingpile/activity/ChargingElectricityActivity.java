/*
 * Shows a running charging session and polls its status every five seconds until the screen is
 * destroyed. onResume takes the order number and id from the intent, or from the session task when
 * that task's type is "1", then starts the first status query and an order-detail query. Results
 * arrive as handler messages: 1000 carries a status JSON, 1003 the order detail and 1004 an
 * intermediate state code. Messages 1000 and 1004 each schedule a 1001 message, which re-queries
 * the status and keeps the loop running. Ending the charge goes through a confirm dialog to the
 * controller, whose result callback switches the screen to billing.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.ChargingOrderController;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.view.DynamicWave;

import org.json.JSONObject;

/**
 * charging electricity Activity
 */
public class ChargingElectricityActivity extends BaseActivity implements ResultCallback<JSONObject> {

	/**
	 * This is a static reference to the latest instance, set in initView and cleared in onDestroy.
	 */
	public static ChargingElectricityActivity instance = null;
	private DynamicWave waveView;
	private Button endButton;
	private ImageView chargeImage;
	private Animation chargeAnimation;
	private TextView chargingStatus;
	private ChargingOrderController electricController;
	private String orderNum ="";
	private String orderId ="";
	/**
	 * handler is the base class handler; the 1001 polling loop runs on it.
	 */
	public Handler handler=super.handler;
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_charging_electricity);
	}

	@Override
	protected void initViews() {
		// The static instance is set here and cleared in onDestroy only if it still points to this
		// activity, so an older screen being destroyed does not clear a newer one.
		instance = this;
		setTitleText("充电中");
		showBackButton();
		electricController = new ChargingOrderController(this);
		electricController.setCallback(this);
		endButton = findViewById(R.id.btn_end_charge);
		endButton.setOnClickListener(this);
		chargeAnimation = AnimationUtils.loadAnimation(this, R.anim.electricty);
		chargeImage = findViewById(R.id.iv_charge_anim);
		chargeImage.startAnimation(chargeAnimation);
		waveView = findViewById(R.id.dw_charge);
		waveView.setPercent(0f);
		chargingStatus = findViewById(R.id.charge_ing);
	}
	@Override
	protected void onResume() {
		super.onResume();
		orderNum=getIntent().getStringExtra("ORDER_NUM");
		orderId=getIntent().getStringExtra("ORDER_ID");
		// The session task overrides the intent extras whenever its type is "1".
		if(UserSession.getTask()!=null&&UserSession.getTask().getTaskType().equals("1")){
			orderNum=UserSession.getTask().getMyOrder().getORDER_NUM();
			orderId=UserSession.getTask().getMyOrder().getORDER_ID()+"";
		}
		// With no order number there is no first query, so the 1001 polling loop never starts.
		if(!TextUtils.isEmpty(orderNum)){
			showLoading();
			electricController.querySoc(orderNum);
			electricController.queryOrderList(orderId);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_end_charge:
				showEndDialog(true);
				break;
		}
	}
    /**
     * The endCharge flag is passed through unchanged to the controller; the only caller shown
     * passes true.
     */
    private void showEndDialog(boolean endCharge){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View viewDialog = getLayoutInflater().inflate(R.layout.dialog_pay_tip,
				null);
		((TextView)viewDialog.findViewById(R.id.desc)).setText("是否结束充电");
		((TextView)viewDialog.findViewById(R.id.btn_go_pay)).setText("确定");
		((TextView)viewDialog.findViewById(R.id.cancel)).setText("取消");
		final AlertDialog dialog = builder.setView(viewDialog).show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		viewDialog.findViewById(R.id.btn_go_pay).setOnClickListener(
				view -> onEndConfirm(endCharge, dialog, view));
		viewDialog.findViewById(R.id.cancel).setOnClickListener(view -> dismissDialog(dialog, view));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	// Removing 1001 stops the polling loop; a query already in flight can still post a 1000 or
	// 1004 message.
	dismissLoading();handler.removeMessages(1001);
		if (instance == this) instance = null;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
			case 1000:
				// The status JSON is expected to have a "body" with the REPORT_ fields and a
				// "head" with resCode.
				JSONObject json = (JSONObject)msg.obj;
				if(json.has("body")){
					try {
						JSONObject body_chargeRecord = json.getJSONObject("body");
						waveView.setState("充电中...");
						// A missing or zero SOC sets the wave to -1. A value of exactly 1 also
						// stops the charging animation.
						if(body_chargeRecord.has("REPORT_SOC")&&body_chargeRecord.getDouble("REPORT_SOC")!=0){
							//界面刷新充电容量soc
							float percent = Float.parseFloat(body_chargeRecord.getString("REPORT_SOC"));
							waveView.setPercent(percent);
							if(percent==1){
								chargeImage.clearAnimation();
							}
							if (body_chargeRecord.has("REPORT_CLOSE_TIME")) {
								((TextView)findViewById(R.id.closetime)).setText(FormatUtil.formatDuration(body_chargeRecord.getInt("REPORT_CLOSE_TIME") * 60));
							}
						}else{
							waveView.setPercent(-1f);
						}
						
						//自动停充时间为0时不显示
						if(body_chargeRecord.has("REPORT_CLOSE_TIME") && body_chargeRecord.getInt("REPORT_CLOSE_TIME") != 0){
							// The close time is multiplied by 60 before formatting, so a value of
							// 30 is passed as 1800. A zero or missing value hides the
							// remaining-time row.
							findViewById(R.id.ll_lefttime).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.closetime)).setText(FormatUtil.formatDuration(body_chargeRecord.getInt("REPORT_CLOSE_TIME") * 60));
						}else{
							findViewById(R.id.ll_lefttime).setVisibility(View.GONE);
						}
						
						if (body_chargeRecord.has("REPORT_QUANTITY")) {
							((TextView)findViewById(R.id.cdl)).setText(FormatUtil.formatMoneyText(TjnyApplication.getAppContext(), 0, R.string.money_unit9,body_chargeRecord.getString("REPORT_QUANTITY"))+"度");
						}
						if (body_chargeRecord.has("REPORT_AMOUNT")) {
							((TextView)findViewById(R.id.dfje)).setText(FormatUtil.formatMoneyText(TjnyApplication.getAppContext(), 0, R.string.money_unit9,body_chargeRecord.getString("REPORT_AMOUNT"))+"元");
						}
						if (body_chargeRecord.has("REPORT_WORK_TIME")) {
							// The work time is likewise multiplied by 60 before formatting. With
							// resCode "0000" and at least 1 unit of work time, the end button is
							// shown once; any other code hides it.
							int timeForTotal = Integer.parseInt(body_chargeRecord.getString("REPORT_WORK_TIME"));
							((TextView)findViewById(R.id.timeleng)).setText(FormatUtil.formatDuration(timeForTotal * 60));
							JSONObject head = json.getJSONObject("head");
							if("0000".equals(head.getString("resCode"))){
								if(timeForTotal>=1&&endButton.getVisibility()==View.GONE){
									endButton.setVisibility(View.VISIBLE);
								}
							}else{
								endButton.setVisibility(View.GONE);
							}
						}
						chargingStatus.setVisibility(View.GONE);
						handler.sendEmptyMessageDelayed(1001, 5000);
					} catch (Exception e) {
						e.printStackTrace();
						// The loop is rescheduled even after a parsing error, so one bad response
						// does not stop polling.
						handler.sendEmptyMessageDelayed(1001, 5000);
					}

				}else{
					handler.sendEmptyMessageDelayed(1001, 5000);
				}
			
				break;
			case 1001:
				if(!TextUtils.isEmpty(orderNum)){
					electricController.querySoc(orderNum);
				}
				break;
			case 1003:
				// The pile label drops the last two characters of the gun code; a 16-character
				// code shows its first 14. This message schedules no further poll.
				ChargeRecordDetailEntity orderDetail = (ChargeRecordDetailEntity) msg.obj;
				
				((TextView)findViewById(R.id.address)).setText(orderDetail.getMyOrder().getSTATION_ADDRESS());
				((TextView)findViewById(R.id.pilenum)).setText(orderDetail.getMyOrder().getGUN_CODE().substring(0,orderDetail.getMyOrder().getGUN_CODE().length()-2));
				
				break;
			case 1004:
				chargingStatus.setVisibility(View.VISIBLE);
				// Code 11 shows the communicating state and 12 the starting state. Code 13 shows
				// billing, hides the end button and stops the animation. All three keep polling.
				if (msg.arg1 == 11) {
					waveView.setState("通讯中...");
					chargingStatus.setText(getString(R.string.charge_ing, "通讯中"));
				} else if (msg.arg1 == 12) {
					chargingStatus.setText(getString(R.string.charge_ing, "启动中"));
					waveView.setState("启动中...");
				} else if (msg.arg1 == 13) {
					chargingStatus.setVisibility(View.GONE);
					waveView.setState("算费中...");
					endButton.setVisibility(View.GONE);
					chargeImage.clearAnimation();
				}
				handler.sendEmptyMessageDelayed(1001, 5000);
				break;
		}
	}

	/**
	 * Called by the controller after an end-charge request and gives the same billing display as
	 * state 13.
	 */
	@Override
	public void onResult(JSONObject json) {
		waveView.setState("算费中...");
		chargeImage.clearAnimation();
		endButton.setVisibility(View.GONE);
	}

    /**
     * Sends the end request with the current order number, then closes the dialog; the screen
     * update comes later through onResult.
     */
    final void onEndConfirm(boolean endCharge, AlertDialog dialog, View v) {
	electricController.endCharge(orderNum,endCharge);
		dialog.dismiss();
	}

	static void dismissDialog(AlertDialog dialog, View v) {
		dialog.dismiss();
	}
}
