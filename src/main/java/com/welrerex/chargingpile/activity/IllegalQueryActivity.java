/*
 * Collects city, plate, frame number, engine number and vehicle type for a violation query. Saved
 * values in shared preferences prefill the form. IllegalCityActivity (request 11) supplies the
 * city and AttributionActivity (request 12) supplies the province abbreviation. The query button
 * checks the fields, saves them back under the same keys and opens IllegalDetailActivity with them
 * in a "data" bundle. The stored plate keeps the abbreviation as its first character, which
 * restoreSavedFields splits off again.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.f.DisplayUtil;

/**
 * 违章查询界面
 *
 */
public class IllegalQueryActivity extends BaseActivity {
    private TextView cityText;
    private Button provinceButton;
    private EditText plateInput;
    private EditText classInput;
    private EditText engineInput;
    private EditText carTypeInput;
    /**
     * Default abbreviation, shown until a saved plate or a picker result replaces it.
     */
    private String provinceAbbr = "陕";
    /**
     * An empty cityCode blocks the query until a city is chosen or restored from preferences.
     */
    private String cityCode = "", city = "";

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_illegal_query);
    }

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.wzcx));
        showBackButton();
        cityText = findViewById(R.id.tv_city);
        cityText.setOnClickListener(this);
        findViewById(R.id.arrow_right).setOnClickListener(this);
        findViewById(R.id.btn_query).setOnClickListener(this);
        findViewById(R.id.iv_help1).setOnClickListener(this);
        findViewById(R.id.iv_help2).setOnClickListener(this);
        provinceButton = findViewById(R.id.btn_city);
        provinceButton.setOnClickListener(this);
        plateInput = findViewById(R.id.carinfo_carnum);
        classInput = findViewById(R.id.et_class);
        engineInput = findViewById(R.id.carinfo_eng);
        carTypeInput = findViewById(R.id.carinfo_cartype);
        // AllCaps runs first, then the second filter lets only Latin letters and digits through.
        // So typed lower-case letters end up upper-case and other characters are dropped.
        plateInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM")});
        engineInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        classInput.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    @Override
    protected void initData() {
        restoreSavedFields();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_help1:
            case R.id.iv_help2:
                showHelpDialog();
                break;
            case R.id.arrow_right:
            case R.id.tv_city:
                // The request codes are not checked later; onActivityResult tells the two pickers
                // apart by their result codes.
                startActivityForResult(new Intent(this, IllegalCityActivity.class), 11);
                break;
            case R.id.btn_city:
                startActivityForResult(new Intent(this, AttributionActivity.class), 12);
                break;
            case R.id.btn_query:
                Bundle data = buildQueryBundle();
                if (data != null) {
                    Intent intent = new Intent(this, IllegalDetailActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void restoreSavedFields() {
        city = prefs.getString("city", "");
        cityCode = prefs.getString("cityCode", "");
        String plate = prefs.getString("hphm", "");
        String engine = prefs.getString("engineno", "");
        String clazz = prefs.getString("classno", "");
        String type = prefs.getString("carType", "");
        // Example: saved "陕A12345" puts "陕" on the button and "A12345" in the text field. An empty
        // saved plate keeps the default abbreviation.
        if (plate.length() > 0) {
            provinceAbbr = plate.substring(0, 1);
            plateInput.setText(plate.substring(1, plate.length()));
        }
        provinceButton.setText(provinceAbbr);
        classInput.setText(clazz);
        carTypeInput.setText(type);
        engineInput.setText(engine);
        cityText.setText(city);
    }

    private Bundle buildQueryBundle() {
        Bundle data = null;
        String plateNumber = plateInput.getText().toString().trim();
        String classNo = classInput.getText().toString().trim();
        String engineNo = engineInput.getText().toString().trim();
        String carType = carTypeInput.getText().toString().trim();
        // Checks run in this order and stop at the first missing field with a toast. Vehicle type
        // is not checked and may be empty.
        if (cityCode.isEmpty()) {
            showToast("请选择查询城市");
        } else if (plateNumber.isEmpty()) {
            showToast("车牌号不能为空");
        } else if (classNo.isEmpty()) {
            showToast("车架号不能为空");
        } else if (engineNo.isEmpty()) {
            showToast("发动机号不能为空");
        } else {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("city", city);
            edit.putString("cityCode", cityCode);
            // The button's abbreviation is prefixed here, matching the one-character split in
            // restoreSavedFields.
            edit.putString("hphm", provinceButton.getText().toString() + plateNumber);
            edit.putString("engineno", engineNo);
            edit.putString("classno", classNo);
            edit.putString("carType", carType);
            edit.apply();
            data = new Bundle();
            data.putString("hphm", provinceButton.getText().toString() + plateNumber);
            data.putString("city", city);
            data.putString("cityCode", cityCode);
            data.putString("engineno", engineNo);
            data.putString("classno", classNo);
            data.putString("carType", carType);
        }
        // Returns null when a check fails, which onClick takes as staying on the form.
        return data;
    }

    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_help, null);
        AlertDialog dialog = builder.setView(view).show();
        // The background is made transparent and the size is fixed at 313 by 203 dp, converted to
        // pixels for this device.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtil.dpToPx(this, 313.0F);
        lp.height = DisplayUtil.dpToPx(this, 203.0F);
        dialog.getWindow().setAttributes(lp);
        view.findViewById(R.id.close).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * 关闭帮助对话框
     */
    static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. 12 sets only the abbreviation; 11 sets city,
        // code and abbreviation. Any other code, such as a cancelled picker, changes nothing and
        // does not touch data.
        if (resultCode == 12) {
            provinceAbbr = data.getStringExtra("abbr");
            provinceButton.setText(provinceAbbr);
        } else if (resultCode == 11) {
            city = data.getStringExtra("name");
            cityText.setText(city);
            cityCode = data.getStringExtra("code");
            provinceAbbr = data.getStringExtra("abbr");
            provinceButton.setText(provinceAbbr);
        }
    }
}
