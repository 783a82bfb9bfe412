/*
 * Shows and edits the logged-in user's profile. initViews fills the name, phone, birth date, city,
 * sex and avatar from the session user info, and the right-hand button sends the current field
 * values through the controller. Sex is kept in a string field that the radio group listener
 * updates. avatarUrl holds the avatar address sent on save. Picking an avatar goes through the
 * image picker: a camera or gallery result is sent on to cropping, and the crop result is
 * uploaded, which replaces avatarUrl on success. The city comes back from a separate activity
 * through onActivityResult.
 */
package com.welrerex.chargingpile.activity;

import com.orhanobut.logger.Logger;
import android.text.TextUtils;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.itzyf.time_selector.TimeSelector;
import com.squareup.picasso.Picasso;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.controller.UserInfoController;
import com.welrerex.chargingpile.session.AppConfig;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.DateUtils;
import com.welrerex.chargingpile.f.ImagePicker;
import com.welrerex.chargingpile.view.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 用户信息界面
 */
public class PersonInfoActivity extends BaseActivity {

    private TextView rightButton;
    private CircleImageView avatarView;
    private EditText nameEdit, phoneEdit;
    private TextView birthText, cityText;
    private RadioGroup sexGroup;
    private RadioButton maleButton, femaleButton;
    /**
     * Save sends this empty value if no button is ever checked. The group listener is registered
     * before the session sex is applied, so checking a button from the session value also fills
     * this field.
     */
    private String sex = "";
    private ImagePicker photoHelper;
    private UserInfoController personController;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_person_info);
    }

    @Override
    protected void initViews() {
        setTitleText("个人资料");
        showBackButton();

        personController = new UserInfoController(this);
        rightButton = findViewById(R.id.btn_right);
        avatarView = findViewById(R.id.iv_tx);
        nameEdit = findViewById(R.id.tv_username);
        phoneEdit = findViewById(R.id.tv_tel);
        // The phone is display-only, but its text is still passed to updateUserInfo on save.
        phoneEdit.setEnabled(false);
        birthText = findViewById(R.id.tv_birth);
        cityText = findViewById(R.id.tv_city);
        sexGroup = findViewById(R.id.rg_sex);
        maleButton = findViewById(R.id.rb_male);
        femaleButton = findViewById(R.id.rb_female);
        findViewById(R.id.ll_birth).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(this::onSexChecked);

        // Without session user info every field stays empty, avatarUrl stays null, and both radio
        // buttons stay unchecked.
        if (UserSession.getUserInfo() != null) {

            //设置姓名
            nameEdit.setText(TextUtils.isEmpty(UserSession.getUserInfo().getCUST_NAME()) ? "" : UserSession.getUserInfo().getCUST_NAME());
            //设置电话
            phoneEdit.setText(TextUtils.isEmpty(UserSession.getUserInfo().getTELPHONE()) ? "" : UserSession.getUserInfo().getTELPHONE());
            //设置出生年月
            try {
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Parsing and then formatting normalises the stored value to yyyy-MM-dd, and parse
                // ignores trailing text, so "1990-01-05 12:00:00" is shown as "1990-01-05". If the
                // start can't be parsed, the exception is caught and the field stays empty.
                birthText.setText(TextUtils.isEmpty(UserSession.getUserInfo().getBIRTH_DATE()) ? "" : simpleDateFormat.format(simpleDateFormat.parse(UserSession.getUserInfo().getBIRTH_DATE())));
            }catch (Exception e){
                e.printStackTrace();
            }
            //设置所在城市
            cityText.setText(TextUtils.isEmpty(UserSession.getUserInfo().getADDRESS()) ? "" : UserSession.getUserInfo().getADDRESS());

            //设置性别

            if(!TextUtils.isEmpty(UserSession.getUserInfo().getSEX())) {
                // "1" checks the male button and "2" the female one. Any other value leaves both
                // unchecked.
                if (UserSession.getUserInfo().getSEX().equals("1")) {
                    maleButton.setChecked(true);
                } else if (UserSession.getUserInfo().getSEX().equals("2")) {
                    femaleButton.setChecked(true);
                }
            }

            //设置头像

            if( UserSession.getUserInfo() != null && !TextUtils.isEmpty(UserSession.getUserInfo().getAPP_ICON())) {

                try {
                    avatarUrl=UserSession.getUserInfo().getAPP_ICON();
                    // avatarUrl keeps the session value even when it is not an http address, so an
                    // untouched avatar is resent unchanged on save. Only http values are loaded
                    // into the view.
                    if(avatarUrl.startsWith("http")) {
                        Picasso.with(this).load(avatarUrl).placeholder(R.drawable.defalut_head).into(avatarView);
                    }else{
                        avatarView.setImageResource(R.drawable.defalut_head);
                    }

                }catch (Exception e){
                    e.printStackTrace();

                }
            }

        }
        nameEdit.setOnFocusChangeListener(this::onNameFocusChanged);
        photoHelper = new ImagePicker(this);
    }




    void onSexChecked(RadioGroup group, int checkedId) {
        // Any checked id other than the male button's is stored as "2".
        if (checkedId == maleButton.getId()) {
            sex = "1";
        } else {
            sex = "2";
        }
    }

    void onNameFocusChanged(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, and clears the hint either way.
        nameEdit.setHint("");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tx:
                // The 1 passed here is the code that onActivityResult later compares against the
                // flag-cleared request code.
                photoHelper.showPickDialog(1);
                break;
            case R.id.ll_birth:
                // The selector is built once and reused. Each time it opens, its date is reset
                // from the current birth text, so it starts at the date on screen.
                if (datePicker == null) {
                    datePicker = new TimeSelector(this, this::setBirth);
                    datePicker.setMode(TimeSelector.MODE.YMD);
                }
                datePicker.setDate(DateUtils.parseDate(birthText.getText().toString(), "yyyy-MM-dd"));
                datePicker.show();
                break;
            case R.id.rl_city:
                Intent intent = new Intent(TjnyApplication.getAppContext(), CityActivity.class);
                // CityActivity is expected to answer with result code 2 and a "city" extra, which
                // onActivityResult reads.
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_right:
                // Sends the texts as shown, including the read-only phone, the current sex code
                // (possibly empty) and avatarUrl, which is either the session value or the address
                // set after an upload.
                personController.updateUserInfo(nameEdit.getText().toString(),
                        phoneEdit.getText().toString(),
                        sex,
                        birthText.getText().toString(),
                        cityText.getText().toString(),
                        avatarUrl);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private TimeSelector datePicker;

    final void setBirth(String time){
        birthText.setText(time);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result is handled only when its request code, with picker flags cleared, equals
        // 1. Camera and gallery results start a crop, whose own result comes back here, and only
        // the crop result is uploaded.
        if (resultCode == RESULT_OK && (photoHelper.clearRequestFlags(requestCode) == 1)) {
            if (photoHelper.isCameraRequest(requestCode)) {
                photoHelper.cropImageFile(photoHelper.getImagePath(), photoHelper.clearRequestFlags(requestCode));
            } else if (photoHelper.isGalleryRequest(requestCode)) {
                photoHelper.cropImage(data.getData(), photoHelper.clearRequestFlags(requestCode));
            } else if (photoHelper.isCropRequest(requestCode)) {
                String imagePath = photoHelper.getImagePath();
                uploadAvatar(imagePath);
            }
        } else if (resultCode == 2) {
            if (data != null) {
                if(data.getStringExtra("city")!=null) {
                    cityText.setText(data.getStringExtra("city"));
                }

            }
        }
    }

    String avatarUrl;

    private void uploadAvatar(String imagePath) {
        final File file = new File(imagePath);
        Logger.d("file:"+imagePath);
        // The local file is shown at once, before the upload finishes.
        Picasso.with(this).load(file).into(avatarView);
        showLoading();
        personController.uploadIcon(file, new FileCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both paths post to the UI thread before touching the loading indicator or
                // showing toasts.
                runOnUiThread(this::onFailure);
            }

            void onFailure() {
                hideLoadingDelayed();
                showToast("上传失败！清重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed without reading its body. Any response that arrives,
                // whatever its status, goes down the success path.
                response.close();
                runOnUiThread(() -> onSuccess(file));
            }

            void onSuccess(File file) {
                // The new URL is the picture base setting plus the local file name. It is only
                // sent on the next save.
                avatarUrl = AppConfig.picBaseUrl+File.separator+file.getName();
                hideLoadingDelayed();
                showToast("上传成功");
            }
        });

    }

    /**
     * 头像上传回调：成功或失败都回到界面线程处理
     */
    abstract static class FileCallback implements Callback {
        /**
         * Both hooks are abstract, so each callback must provide the UI-thread success and failure
         * handling that its OkHttp methods post to.
         */
        abstract void onSuccess(File file);

        abstract void onFailure();
    }
}
