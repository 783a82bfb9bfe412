/*
 * Lets the user type a charging-pile code and passes the trimmed, non-empty code to
 * GunDetailController.queryGunDetail. A button can switch to the scanning screen instead, closing
 * this one.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.controller.GunDetailController;

/**
 * 输入桩编码界面 输入桩编码界面上有切换到扫一扫的按钮
 */
public class InputCodeActivity extends BaseActivity {
    private EditText codeInput;
    private GunDetailController controller;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_input_code);
    }

    @Override
    protected void initViews() {
        controller = new GunDetailController(this);
        setTitleText("输码充电");
        showBackButton();
        codeInput = findViewById(R.id.edit_code);
    }

    /**
     * 切换到扫一扫界面
     */
    public void switchScan(View view) {
        Intent intent = new Intent(this, ScanCodeActivity.class);
        startActivity(intent);
        // Finishing here means back from the scanner does not return to this screen.
        finish();
    }

    /**
     * 点击按钮提交输入的编码
     */
    public void submitCode(View view) {
        String code = codeInput.getText().toString().trim();
        // Input of only spaces trims to empty and is rejected with a toast before any query.
        if (TextUtils.isEmpty(code)) {
            showToast("编码不能为空，请输入");
            return;
        }
       controller.queryGunDetail(code);
    }
}
