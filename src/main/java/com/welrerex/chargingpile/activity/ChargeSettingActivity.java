/*
 * Lets the user pick how a charging session should stop (when full, or at a set amount of energy,
 * money or time), then asks the controller to start charging on a gun or to cancel a reservation.
 * initViews decides from the session task whether a reservation is still due and fills in either
 * the reservation panel or the bound-gun panel. initListeners builds the option buttons. Mode
 * clicks, option clicks and the custom-input dialog all write the shared chargeType and
 * chargeValue fields. The start button sends whatever those fields hold when it is pressed.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.controller.ChargeSettingController;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.DisplayUtil;
import com.welrerex.chargingpile.view.SettingCharge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChargeSettingActivity extends BaseActivity {
	private RadioGroup degreeGroup, moneyGroup, timeGroup;
	private SettingCharge fullCharge, degreeCharge, moneyCharge, timeCharge;
	private TextView niceTipView;
	private Button startButton;
	/**
	 * Each array becomes one row of option buttons; -1 becomes the custom-input button instead of
	 * a fixed value.
	 */
	private int[] degreeOptions = { 10, 20, 30, 50, 80, -1 };
	private int[] moneyOptions = { 10, 20, 50, 100, 200, -1 };
	private int[] timeOptions = { 1, 2, 3, 4, 5, -1 };
	/**
	 * Starts at 0, so the first tap on any mode, full charge included, passes the guard in onClick
	 * and resets all modes.
	 */
	private int selectedId;
	private final String customLabel = "自定义";
	private final String unsetValue = "-1";
	/**
	 * Set to "1" for full charge, "2" for energy, "3" for money and "4" for time in onClick;
	 * passed unchanged to startCharging.
	 */
	private String chargeType = "1";
	/**
	 * Holds whatever the active SettingCharge reports from getCustomize after the last option or
	 * dialog change.
	 */
	private String chargeValue = "0";
	private String gunCode;
	private String orderId = "";
	/**
	 * True only when the session's reservation arrival time is still in the future; it decides
	 * which orderId and gunCode startCharging gets.
	 */
	private boolean hasOrder = false;
	private ChargeSettingController chargeController;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_charge_setting);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleText("充电设置");
		showBackButton();
		chargeController = new ChargeSettingController(this);
		degreeGroup = findViewById(R.id.group_degree);
		moneyGroup = findViewById(R.id.group_money);
		timeGroup = findViewById(R.id.group_time);
		fullCharge = findViewById(R.id.sc_full);
		degreeCharge = findViewById(R.id.sc_degree);
		moneyCharge = findViewById(R.id.sc_money);
		timeCharge = findViewById(R.id.sc_time);

		moneyCharge.showTip();

		niceTipView = findViewById(R.id.tv_nice_tip);
		startButton = findViewById(R.id.btn_start_charge);
		findViewById(R.id.btn_cancleyue).setOnClickListener(this);
		gunCode = getIntent().getStringExtra("GUN_CODE");
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			if (UserSession.getTask() != null && UserSession.getTask().getMyOrder() != null) {
				// Compares the planned arrival time with now. A parse failure or null field jumps
				// to the catch, so hasOrder stays false and neither panel is switched.
				if (dateFormat.parse(UserSession.getTask().getMyOrder().getPLAN_ARRIVE_DATE()).after(new Date())) {
					hasOrder = true;
					orderId = UserSession.getTask().getMyOrder().getORDER_ID()+"";
					((TextView) findViewById(R.id.pileaaddress)).setText(UserSession.getTask().getMyOrder().getSTATION_ADDRESS());
					// The reservation's gun code replaces the one passed in the intent.
					gunCode = UserSession.getTask().getMyOrder().getGUN_CODE();
					String numString = "";
					// The label uses characters 10–13 as the pile number and 14–15 as the gun
					// number; shorter codes get an empty label instead of failing.
					if(gunCode.length()>=16){
						numString = "编号"+gunCode.substring(10,14)+"充电桩"+gunCode.substring(14,16)+"充电枪";
					}
					((TextView) findViewById(R.id.pilenum)).setText(numString);
					((TextView) findViewById(R.id.plantime)).setText("截止时间：" + UserSession.getTask().getMyOrder().getPLAN_ARRIVE_DATE());
					
				} else {
					hasOrder = false;
					// An expired reservation is handled the same way as having no reservation: the
					// bound-gun panel is shown instead.
					findViewById(R.id.ll_success_bind).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_bind).setVisibility(View.GONE);
					if(!TextUtils.isEmpty(gunCode)){
						String numString = "";
						if(gunCode.length()>=16){
							numString = gunCode.substring(10,14)+"充电桩"+gunCode.substring(14,16)+"充电枪";
						}
						((TextView) findViewById(R.id.piledesc)).setText("成功关联"+numString);
					}
				}
			}else{
				hasOrder = false;
				findViewById(R.id.ll_success_bind).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_bind).setVisibility(View.GONE);
				if(!TextUtils.isEmpty(gunCode)){
					String numString = "";
					if(gunCode.length()>=16){
						numString = gunCode.substring(10,14)+"充电桩"+gunCode.substring(14,16)+"充电枪";
					}
					((TextView) findViewById(R.id.piledesc)).setText("成功关联"+numString);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initListeners() {
		super.initListeners();
		fullCharge.setOnClickListener(this);
		degreeCharge.setOnClickListener(this);
		moneyCharge.setOnClickListener(this);
		timeCharge.setOnClickListener(this);
		startButton.setOnClickListener(this);

		// 添加可点击选项
		addOptionButtons(degreeGroup, degreeOptions, R.string.degree_unit);
		addOptionButtons(moneyGroup, moneyOptions, R.string.money_unit);
		addOptionButtons(timeGroup, timeOptions, R.string.time_unit);

		niceTipView.setText(Html.fromHtml("<font color=\"#c72b2c\">温馨提示:</font>" + "设置值超过充满量会自动停充，按实际充电量结算。"));

		// 默认充满自停
		fullCharge.setState(true);

	}

	/**
	 * add button for radio group
	 * 
	 * @param radioGroup
	 *            group to add buttons
	 * @param array
	 *            value array
	 * @param stringRes
	 *            unit String resource id
	 */
	private void addOptionButtons(RadioGroup radioGroup, int[] array, @StringRes int stringRes) {
		// Each option becomes a disabled CheckBox, 30dp high, with 5dp vertical margins and weight
		// 1, so the row splits its width evenly.
		for (int elem : array) {
			CheckBox button = (CheckBox) getLayoutInflater().inflate(R.layout.item_radio_charge, null);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(this, 30.0F));
			params.setMargins(0, DisplayUtil.dpToPx(this, 5.0F), 0, DisplayUtil.dpToPx(this, 5.0F));
			params.weight = 1f;
			button.setLayoutParams(params);
			// For a value such as 20, the unit string resource formats the label; -1 shows the
			// custom label instead.
			if (elem == -1)
				button.setText(customLabel);
			else
				button.setText(getString(stringRes, elem));
			button.setOnClickListener(this);
			button.setEnabled(false);
			// A view holds one click listener, so this lambda replaces the one set just above and
			// routes clicks to onOptionSelected.
			button.setOnClickListener(view -> onOptionSelected(radioGroup, view));
			radioGroup.addView(button);
		}
		// 增加一个隐藏的控件，清除首次点击clearCheckd上一个选中的选项
		CheckBox button = (CheckBox) getLayoutInflater().inflate(R.layout.item_radio_charge, null);
		// The extra hidden CheckBox is always the last child. setGroupEnabled skips it when
		// enabling or disabling children and uses it only for its checked state.
		button.setVisibility(View.GONE);
		button.setEnabled(false);
		radioGroup.addView(button);
	}

	/**
	 * CheckBoxes in a RadioGroup are not mutually exclusive, so the group is unchecked by hand
	 * before the tapped box is checked, giving single-choice behaviour.
	 */
	void onOptionSelected(RadioGroup radioGroup, View v) {
		// 清除之前的选中
		setGroupChecked(radioGroup, false);
		// 选中当前的选项
		((CheckBox) v).setChecked(true);

		String text = ((CheckBox) v).getText().toString();
		// 为空则未选中
		if (!TextUtils.isEmpty(text)) {
			applyValue(radioGroup, text);
		}

	}

	private void setGroupEnabled(RadioGroup radioGroup, boolean enabling) {
		// Stops one short of the end, so the hidden trailing CheckBox is never enabled.
		for (int i = 0; i < radioGroup.getChildCount() - 1; i++) {
			radioGroup.getChildAt(i).setEnabled(enabling);
		}
		// 最后一个隐藏的选项随启用状态勾选
		((CheckBox) radioGroup.getChildAt(radioGroup.getChildCount() - 1)).setChecked(enabling);

		// Clears the stored value of all three modes, not only this group's. Callers must
		// therefore apply a new value after enabling, as selectFirstOption does.
		timeCharge.setCustomize("");
		degreeCharge.setCustomize("");
		moneyCharge.setCustomize("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_cancleyue://取消预约单
			View dialogView;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			dialogView = getLayoutInflater().inflate(R.layout.dialog_pay_tip, null);
			((TextView) dialogView.findViewById(R.id.desc)).setText("是否取消预约单");
			((TextView) dialogView.findViewById(R.id.btn_go_pay)).setText("确定");
			((TextView) dialogView.findViewById(R.id.cancel)).setText("取消");
			
			final AlertDialog dialog = builder.setView(dialogView).show();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);
			dialogView.findViewById(R.id.btn_go_pay).setOnClickListener(view -> cancelOrder(view));
			dialogView.findViewById(R.id.cancel).setOnClickListener(view -> dismissDialog(dialog, view));
		break;
		case R.id.sc_full:
			// Tapping the mode that is already active does nothing, so its current option and
			// value are kept.
			if (selectedId != v.getId()) {
				// 记录选中项
				chargeType = "1";
				selectedId = v.getId();
				// 取消所有选中状态
				resetAllModes();
				// 选中该选项
				fullCharge.setState(true);
			}

			break;
		case R.id.sc_degree:
			if (selectedId != v.getId()) {
				chargeType = "2";
				selectedId = v.getId();
				resetAllModes();
				degreeCharge.setState(true);
				// Must run before selectFirstOption, because enabling clears the stored values and
				// would erase the value just applied.
				setGroupEnabled(degreeGroup, true);
				selectFirstOption(degreeGroup);
			}
			break;
		case R.id.sc_money:
			if (selectedId != v.getId()) {
				chargeType = "3";
				selectedId = v.getId();
				resetAllModes();
				moneyCharge.setState(true);
				setGroupEnabled(moneyGroup, true);
				selectFirstOption(moneyGroup);
			}
			break;
		case R.id.sc_time:
			if (selectedId != v.getId()) {
				chargeType = "4";
				selectedId = v.getId();
				resetAllModes();
				timeCharge.setState(true);
				setGroupEnabled(timeGroup, true);
				selectFirstOption(timeGroup);
			}
			break;
		case R.id.btn_start_charge:
			// A task type of "3" sends the user to the charge records and "1" to the running
			// session. Any other type, or no task, starts charging with the current settings.
			if (UserSession.getTask() != null && UserSession.getTask().getTaskType() != null) {
				if(UserSession.getTask().getTaskType().equals("3")){
					showToast("您有未支付订单，请先去支付");
					startActivity(new Intent(TjnyApplication.getAppContext(), ChargeRecordActivity.class));
				}else if(UserSession.getTask().getTaskType().equals("1")){
					showToast("您有充电任务");
					startActivity(new Intent(TjnyApplication.getAppContext(), ChargingElectricityActivity.class));
				}else{
					chargeController.startCharging(hasOrder, orderId, gunCode, chargeType, chargeValue);
				}
			}else{
				chargeController.startCharging(hasOrder, orderId, gunCode, chargeType, chargeValue);
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Only sends the cancel request; the confirm dialog is not dismissed here.
	 */
	void cancelOrder(View view){
		chargeController.cancelOrder(orderId);
	}
	static void dismissDialog(AlertDialog dialog, View view) {
		dialog.dismiss();
	}

	/**
	 * reset all modes
	 */
	private void resetAllModes() {
		// All three groups end up disabled and fully unchecked, including their hidden boxes. Only
		// the mode chosen afterwards is re-enabled.
		fullCharge.setState(false);
		degreeCharge.setState(false);
		moneyCharge.setState(false);
		timeCharge.setState(false);
		setGroupEnabled(degreeGroup, false);
		setGroupEnabled(moneyGroup, false);
		setGroupEnabled(timeGroup, false);
		// 取消所有选中状态
		setGroupChecked(degreeGroup, false);
		setGroupChecked(moneyGroup, false);
		setGroupChecked(timeGroup, false);
	}

	/**
	 * check all options in a radio group
	 * 
	 * @param radioGroup
	 * @param checked is true to select all,or false to select none
	 */
	private void setGroupChecked(RadioGroup radioGroup, boolean checked) {

		// Unlike setGroupEnabled, this loop includes the hidden last child.
		for (int i = 0; i <= radioGroup.getChildCount() - 1; i++) {
			((CheckBox) radioGroup.getChildAt(i)).setChecked(checked);
		}
	}

	/**
	 * select first value and save to chargeValue
	 * 
	 * @param radioGroup
	 */
	private void selectFirstOption(RadioGroup radioGroup) {
		((CheckBox) radioGroup.getChildAt(0)).setChecked(true);
		// The first option is always a fixed value (10 for energy, 10 for money, 1 for time), so
		// entering a mode never opens the custom dialog.
		applyValue(radioGroup, ((CheckBox) radioGroup.getChildAt(0)).getText().toString());
	}

	/**
	 * apply the new value and save to chargeValue
	 * 
	 * @param radioGroup
	 * @param value
	 */
	private void applyValue(RadioGroup radioGroup, String value) {
		// Groups are told apart by reference. For a fixed option the formatted button text is
		// stored on the matching SettingCharge, and chargeValue is read back from it.
		if (radioGroup == timeGroup) {
			if (customLabel.equals(value)) {
				// The dialog is non-blocking, so chargeValue is set on the next line from the
				// current stored value. onCustomConfirm overwrites it later if the user enters a
				// value.
				showCustomDialog(timeCharge, R.string.time_unit);
			} else {
				timeCharge.setCustomize(value);
			}
			chargeValue = timeCharge.getCustomize();
		} else if (radioGroup == degreeGroup) {
			if (customLabel.equals(value)) {
				showCustomDialog(degreeCharge, R.string.degree_unit);
			} else {
				degreeCharge.setCustomize(value);
			}
			chargeValue = degreeCharge.getCustomize();

		} else if (radioGroup == moneyGroup) {
			if (customLabel.equals(value)) {
				showCustomDialog(moneyCharge, R.string.money_unit);
			} else {
				moneyCharge.setCustomize(value);
			}
			chargeValue = moneyCharge.getCustomize();

		}
	}

	/**
	 * show input dialog with keyboard
	 * 
	 * @param settingCharge
	 * @param stringRes
	 *            unit String
	 */
	private void showCustomDialog(SettingCharge settingCharge, @StringRes int stringRes) {
		View dialogView;
		Dialog inputDialog;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialogView = getLayoutInflater().inflate(R.layout.dialog_customs_input, null);
		inputDialog = builder.setView(dialogView).show();
		inputDialog.setCanceledOnTouchOutside(false);

		final EditText et = dialogView.findViewById(R.id.et_input);
		et.setFocusableInTouchMode(true);
		// The keyboard toggle is posted 500 ms later through the base handler, giving the dialog
		// time to show before the input takes focus.
		et.requestFocus();
		// 键盘
		handler.postDelayed(() -> toggleKeyboard(), 500);

		TextView title = dialogView.findViewById(R.id.title);
		// Energy allows whole numbers of up to 3 digits and money up to 4; both reject a lone
		// leading zero. Time allows decimals of up to 4 characters and is checked by its own
		// watcher below.
		if (settingCharge == degreeCharge) {
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			preventLeadingZero(et);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) }); // max length
			et.setHint("请输入充电度数");
			title.setText("充电度数");
		} else if (settingCharge == moneyCharge) {
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			preventLeadingZero(et);
			et.setHint("请输入充电金额");
			title.setText("充电金额");
		} else if (settingCharge == timeCharge) {
			et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			et.setHint("请输入充电时长");
			title.setText("充电时长");
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String string = s.toString();

					// A whole number of two or more digits that starts with 0, such as "05",
					// clears the field.
					if (string.length() >= 2 && !string.contains(".")) {
						if (string.startsWith("0")) {
							et.setText("");
						}
					}
					// With a decimal point, an integer part longer than one digit that starts with
					// 0, such as "01.5", also clears the field.
					if (string.contains(".")) {
						int pos = string.indexOf(".");
						if (pos > 0 && string.substring(0, pos).length() > 1) {
							String sub = string.substring(0, 1);

							if ("0".equals(sub)) {
								et.setText("");
							}
						}
						// 只保留一位小数
						int index = string.indexOf(".");
						// Cuts to one decimal place. For "1.25", index is 1 and 3 < 4, so the text
						// becomes "1.2" with the cursor at the end. setText runs this watcher
						// again, but the shorter text passes the check, so it does not loop.
						if (index + 2 < string.length()) {
							StringBuilder sb = new StringBuilder();
							sb.append(string.substring(0, index + 2));
							string = sb.toString();
							et.setText(string);
							et.setSelection(string.length());
						}

					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

		}
		// confirm dialog
		dialogView.findViewById(R.id.confirm).setOnClickListener(view -> onCustomConfirm(et, settingCharge, stringRes, inputDialog, view));

		// cancel dialog
		dialogView.findViewById(R.id.cancel).setOnClickListener(view -> onCustomCancel(settingCharge, inputDialog, view));
	}

	/**
	 * show or hide keyboard
	 */
	final void toggleKeyboard() {
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so this
		// relies on the keyboard being hidden when the dialog opens.
		InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * when cancel custom
	 * 
	 * @param settingCharge
	 */
	void onCustomCancel(SettingCharge settingCharge, Dialog d, View v) {
		// Re-reads the stored value, so chargeValue matches what the mode showed before the dialog
		// opened.
		chargeValue = settingCharge.getCustomize();
		d.dismiss();
	}

	/**
	 * save the custom edit result
	 * 
	 * @param editText
	 * @param settingCharge
	 * @param stringRes
	 * @param d
	 */
	final void onCustomConfirm(EditText editText, SettingCharge settingCharge, @StringRes int stringRes, Dialog d, View v) {
		String text = editText.getText().toString();
		// Empty input leaves the dialog open and keeps the previous value.
		if (!TextUtils.isEmpty(text)) {
			// The number entered is formatted with the unit resource the same way fixed options
			// are, so chargeValue holds a formatted label rather than the raw number.
			settingCharge.setCustomize(getString(stringRes, text));
			chargeValue = settingCharge.getCustomize();
			d.dismiss();
		}
	}

	/**
	 * prevent 0 as first character
	 * 
	 * @param editText
	 */
	private void preventLeadingZero(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				// Clears the field only when its whole text is exactly "0", so no number can be
				// started with 0, while "10" or "100" still pass.
				if (s.toString().length() == 1 && "0".equals(string)) {
					s.clear();
				}
			}
		});
	}

}
