/*
 * Password change screen whose button sends the old, new and confirm fields as plain strings to
 * UpdatePwdController, which does any checking; the activity validates nothing itself.
 */
package com.welrerex.chargingpile.activity;

import android.view.View;
import android.widget.EditText;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.controller.UpdatePwdController;

/**
 * 修改密码的界面
 */
public class UpdatePwdActivity extends BaseActivity {
    private UpdatePwdController controller;
    private EditText oldPwd, newPwd, confirmPwd;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_update_pwd);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("登录密码修改");
        showBackButton();
        controller = new UpdatePwdController(this);
        oldPwd = findViewById(R.id.et_res_pwd);
        newPwd = findViewById(R.id.et_new_pwd);
        confirmPwd = findViewById(R.id.et_new_pwd2);
        findViewById(R.id.btn_ok).setOnClickListener(UpdatePwdClickListener.create(this));
    }


    /**
     * 修改密码
     */
    void submitPassword(View v) {
        // Fields are read at click time, so the current text is sent, empty strings included.
        controller.changePassword(oldPwd.getText().toString(), newPwd.getText().toString(), confirmPwd.getText().toString());
    }


}
