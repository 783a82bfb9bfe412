/*
 * Shows the login form, fills in the account saved under "CUST_ACCT" and puts the cursor at the
 * end of both fields. The login button passes the untrimmed account and password to
 * LoginController.login. The register and forgot-password buttons open their screens and finish
 * this one. When the "FROM" extra says RegisterActivity, the register button is hidden.
 */
package com.welrerex.chargingpile.activity;

import android.text.TextUtils;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.controller.LoginController;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private LoginController loginController;
    private TextView registerButton = null;
    private TextView forgetPwdButton = null;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        setTitleText("登录");
        showBackButton();
        loginController = new LoginController(this);
        loginButton = findViewById(R.id.btn_login);
        accountInput = findViewById(R.id.et_name);
        passwordInput = findViewById(R.id.et_pwd);
        registerButton = findViewById(R.id.btn_fast_register);
        forgetPwdButton = findViewById(R.id.btn_forget_pwd);
        registerButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Fills in the last saved account, if there is one.
        if (!TextUtils.isEmpty(prefs.getString("CUST_ACCT", ""))) {
            accountInput.setText(prefs.getString("CUST_ACCT", ""));
        }
        // Places the cursor after any text already filled in, so typing continues from there.
        accountInput.setSelection(accountInput.getText().length());
        passwordInput.setSelection(passwordInput.getText().length());
        String from = getIntent().getStringExtra("FROM");
        // Only this exact source value hides registration; a missing extra leaves the button
        // shown.
        if ("RegisterActivity".equals(from)) {
            registerButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // 登录
            case R.id.btn_login:
                // This branch sets no intent, so the screen stays open; what follows is left to
                // the controller.
                loginController.login(accountInput.getText().toString(), passwordInput.getText().toString());
                break;
            // 点击注册按钮
            case R.id.btn_fast_register:
                intent = new Intent(TjnyApplication.getAppContext(), RegisterActivity.class);
                intent.putExtra("FROM", "LoginActivity");
                break;
            // 忘记密码
            case R.id.btn_forget_pwd:
                intent = new Intent(TjnyApplication.getAppContext(), ForgetPwdActivity.class);
                break;
        }
        // Only the register and forgot-password branches set an intent, and each replaces this
        // screen.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }
}
