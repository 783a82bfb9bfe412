/*
 * Password-reset screen: the user requests a verification code for a phone number, then submits
 * phone, code and new password, with ForgetPwdController doing the work. The controller is built
 * with this activity, so it can reach the public handler and sendCodeButton. Once MSG_COUNTDOWN
 * arrives, onHandleMessage reschedules it every second until the count runs out.
 * MSG_NOT_REGISTERED opens a dialog that can lead to RegisterActivity.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.controller.ForgetPwdController;

/**
 * 忘记密码界面
 *
 */
public class ForgetPwdActivity extends BaseActivity
{

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    public Button sendCodeButton;
    private ForgetPwdController forgetPwdController;
    /**
     * What values; MSG_COUNTDOWN drives the once-per-second countdown on the code button, and
     * MSG_NOT_REGISTERED opens the register prompt. Both are posted by ForgetPwdController
     * through handler.
     */
    public final int MSG_COUNTDOWN = 1000;
    public final int MSG_NOT_REGISTERED = 1001; // 该手机未注册的信息
    /**
     * Seconds shown on the code button; it counts from 60 down to 0 and is reset to 60 once the
     * countdown ends.
     */
    private int countdownSeconds = 60;

    public Handler handler;
    {
        // Instance initializer that exposes the base class handler, so the controller can post
        // messages to this activity.
        handler = super.handler;
    };

    @Override
    protected void onHandleMessage(Message msg)
    {
        // The base class handles the message first; then the two codes below are matched.
        super.onHandleMessage(msg);
        switch (msg.what)
        {
        case MSG_COUNTDOWN:
            // Starting from 60, the button shows "(60)" down to "(0)", 61 ticks about a second
            // apart. The next message then restores "获取验证码", makes the button clickable again and
            // resets the count.
            if (countdownSeconds >= 0)
            {
                sendCodeButton.setText("(" + countdownSeconds + ")");
                countdownSeconds--;
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
            else
            {
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setClickable(true);
                countdownSeconds = 60;
            }
            break;
        case MSG_NOT_REGISTERED :
            // 手机未注册
            showRegisterDialog("该手机尚未注册，前往注册");
            break;
        }

    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_forget_pwd);

    }

    @Override
    protected void initViews()
    {
        setTitleText("忘记密码");
        showBackButton();

        forgetPwdController = new ForgetPwdController(this);

        phoneEdit = findViewById(R.id.et_name);
        codeEdit = findViewById(R.id.et_yzm);
        pwdEdit = findViewById(R.id.et_pwd);
        sendCodeButton = findViewById(R.id.btn_yzm);
        sendCodeButton.setOnClickListener(this::onSendCodeClick);
        findViewById(R.id.btn_submit).setOnClickListener(
                this::onSubmitClick);
    }

    void onSendCodeClick(View v)
    {
        // 获取手机验证码
        forgetPwdController.sendVerifyCode(phoneEdit.getText().toString());
    }

    void onSubmitClick(View v)
    {
        // 提交
        forgetPwdController.resetPassword(phoneEdit.getText().toString(), codeEdit.getText()
                .toString(), pwdEdit.getText().toString());
    }

    /**
     * Shows message with a button that leads to registration.
     */
    private void showRegisterDialog(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The update-check dialog layout is reused, and its confirm and cancel labels are
        // rewritten.
        final View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_check_update, null);
        
        TextView goRegisterButton = dialogLayout.findViewById(R.id.confirm);
        goRegisterButton.setText("前往");
        TextView cancelButton = dialogLayout.findViewById(R.id.cancel);
        cancelButton.setText("取消");
        builder.setView(dialogLayout);
        // show() both creates and displays the dialog and returns it, so the listeners below can
        // dismiss that same instance.
        final AlertDialog dialog =  builder.show();
        // 显示提示信息
        TextView descView = dialogLayout.findViewById(R.id.tv_desc);
        descView.setText(message);
        dialogLayout.findViewById(R.id.confirm).setOnClickListener(v -> goRegister(dialog, v));
        dialogLayout.findViewById(R.id.cancel).setOnClickListener(v -> dismissDialog(dialog, v));
    }
    /**
     * Opens registration and finishes this screen, then dismisses the dialog so its window does
     * not stay attached to the finished activity.
     */
    final void goRegister(Dialog dialog,View v){
      //跳转到注册
        Intent intent = new Intent(this,RegisterActivity.class);
        startActivity(intent);
        finish();
        dialog.dismiss();
    }
    /**
     * Static because it touches no activity state; it only closes the dialog.
     */
    static void dismissDialog(Dialog dialog,View v){
        dialog.dismiss();
    }

}
