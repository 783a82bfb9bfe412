/*
 * Registration screen. Buttons ask the register controller for a verification code or to register,
 * open the user agreement page, or switch to the login screen. The code button's countdown is
 * driven by countdownMsg messages; onHandleMessage handles each one and schedules the next one
 * second later until the count runs out.
 */
package com.welrerex.chargingpile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.controller.RegisterController;

public class RegisterActivity extends BaseActivity {

    private EditText nameEdit, pwdEdit, codeEdit;
    public Button sendCodeButton;
    private RegisterController registerController;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initViews() {
        setTitleText("\u6CE8\u518C");
        showBackButton();
        registerController = new RegisterController(this);
        nameEdit = findViewById(R.id.et_name);
        pwdEdit = findViewById(R.id.et_pwd);
        codeEdit = findViewById(R.id.et_yzm);
        sendCodeButton = findViewById(R.id.btn_yzm);
        findViewById(R.id.tv_yhxy).setOnClickListener(this);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        findViewById(R.id.btn_fast_register).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // Moves the cursor to the end of any prefilled text.
        nameEdit.setSelection(nameEdit.getText().length());
        pwdEdit.setSelection(pwdEdit.getText().length());
        codeEdit.setSelection(codeEdit.getText().length());
        // When the FROM extra is "LoginActivity", the button leading to the login screen is
        // hidden.
        if ("LoginActivity".equals(getIntent().getStringExtra("FROM")))
            findViewById(R.id.btn_fast_register).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_yzm:
                // All whitespace is stripped before requesting the code, while register
                // sends the raw text.
                registerController.requestVerifyCode(nameEdit.getText().toString().replaceAll("\\s*",""));
                break;
            case R.id.btn_fast_register:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("FROM", "RegisterActivity");
                startActivity(intent);
                // This screen finishes after starting login, so back does not return here.
                finish();
                break;
            case R.id.btn_next_step:
                registerController.register(nameEdit.getText().toString(), pwdEdit.getText().toString(), codeEdit.getText().toString());
                break;
            case R.id.tv_yhxy:
                Intent webIntent = new Intent(this,WebActivity.class);
                webIntent.putExtra("url","hhxy.html");
                webIntent.putExtra("title","用户协议");
                startActivity(webIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Seconds still to show on the code button. It is reset to 60 once the countdown ends.
     */
    private int countdown = 60;
    /**
     * As a final int with a constant initialiser, it can be used as a case label in
     * onHandleMessage.
     */
    public final int countdownMsg = 1000;

    /**
     * Shares the base activity's handler, whose messages arrive in onHandleMessage.
     */
    public Handler countdownHandler = handler;
    @Override
    protected void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        switch (message.what) {
            case countdownMsg:
                // Shows 60 down to 0, one value per second, which makes 61 ticks. On the tick
                // after 0, the button text is reset, the button becomes clickable again, and the
                // counter returns to 60 for the next request.
                if(countdown>=0) {
                    sendCodeButton.setText(getString(R.string.yzm_time, countdown));
                    countdown--;
                    countdownHandler.sendEmptyMessageDelayed(countdownMsg,1000);
                }else{
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setClickable(true);
                    countdown=60;
                }
                break;
            default:
                break;
        }
    }
}
