/*
 * Edits the user's car details. initViews fills the charge type and the three text fields from the
 * session user. The title bar's right button sends the charge type index and the field texts to
 * UserInfoController. The charge type is picked from a list dialog, and each input hides its hint
 * while focused and restores it when focus leaves.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.controller.UserInfoController;
import com.welrerex.chargingpile.session.UserSession;

/**
 * 车辆信息
 */
public class CarInfoActivity extends BaseActivity {
	private TextView rightButton;
	private UserInfoController carController;
	private View.OnFocusChangeListener focusListener = CarInfoActivity::toggleHint;
	private EditText carTypeInput;
	private EditText carNumInput;
	private EditText engineNumInput;
	private TextView chargeTypeView;
	/**
	 * The last entry is the cancel choice in the picker, not a real charge type.
	 */
	private String[] chargeTypes = new String[]{"国标", "比亚迪", "特斯拉", "其他", "取消"};
	/**
	 * Zero-based index into chargeTypes; -1 means nothing was chosen and is sent to the controller
	 * as-is on save.
	 */
	private int chargeTypeIndex = -1;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_car_info);
	}

	@Override
	protected void initViews() {
		setTitleText("车辆信息");
		showBackButton();
		rightButton = findViewById(R.id.btn_right);
		rightButton.setVisibility(View.VISIBLE);
		chargeTypeView = this.findViewById(R.id.carinfo_chargetype);
		chargeTypeView.setOnClickListener(this);
		carTypeInput = this.findViewById(R.id.carinfo_cartype);
		this.carNumInput = this.findViewById(R.id.carinfo_carnum);
		this.engineNumInput = this.findViewById(R.id.carinfo_eng);
		carTypeInput.setOnFocusChangeListener(focusListener);
		carNumInput.setOnFocusChangeListener(focusListener);
		engineNumInput.setOnFocusChangeListener(focusListener);

		if (UserSession.getUserInfo() != null) {
			UserInfoEntity userInfo = UserSession.getUserInfo();
			if (!TextUtils.isEmpty(userInfo.getPOWER_TYPE())) {
				try {
					// POWER_TYPE is stored one-based, so "2" maps to index 1 (比亚迪). A non-numeric
					// value is caught and leaves the index at -1 and the view blank.
					chargeTypeIndex = Integer.parseInt(userInfo.getPOWER_TYPE()) - 1;
					chargeTypeView.setText(chargeTypes[chargeTypeIndex]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(userInfo.getCAR_NUM())) {
				carNumInput.setText(userInfo.getCAR_NUM());
			}

			if (!TextUtils.isEmpty(userInfo.getCAR_TYPE())) {
				carTypeInput.setText(userInfo.getCAR_TYPE());
			}

			if (!TextUtils.isEmpty(userInfo.getCAR_ENGINE_NUM())) {
				engineNumInput.setText(userInfo.getCAR_ENGINE_NUM());
			}
		}

		// Places the cursor after any prefilled car type text.
		carTypeInput.setSelection(carTypeInput.getText().length());
		rightButton.setOnClickListener(this);
		carController = new UserInfoController(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.carinfo_chargetype:
				// The dialog reports the tapped position to selectChargeType.
				dialogHelper.showList(chargeTypes, true, this::selectChargeType);
				break;
			case R.id.btn_right:
				carController.updateCarInfo(chargeTypeIndex, carTypeInput.getText().toString(), carNumInput.getText().toString(), engineNumInput.getText().toString());
				break;
		}
		super.onClick(view);
	}

	void selectChargeType(int index) {
		// the last entry is "cancel"
		if (index != 4) {
			chargeTypeIndex = index;
			chargeTypeView.setText(chargeTypes[index]);
		}
	}

	/**
	 * The hint is parked in the view's tag while the field has focus and put back when focus
	 * leaves; for example, focusing an empty field clears its hint and leaving it restores the
	 * hint.
	 */
	static void toggleHint(View view, boolean hasFocus) {
		EditText editText = (EditText) view;
		if (hasFocus) {
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		} else {
			editText.setHint(editText.getTag().toString());
		}
	}
}
