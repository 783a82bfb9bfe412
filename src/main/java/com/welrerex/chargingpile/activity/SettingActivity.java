/*
 * Settings screen with entries for password change, about, contact, version check and logout. The
 * version callback stores the latest VersionEntity and marks the version row when it is not the
 * newest. A later tap on that row then downloads directly, shows an update dialog or reports that
 * the app is current. Logout goes through a confirmation dialog that wipes the in-memory
 * UserSession, the stored car info and the saved login keys in prefs, then closes the screen.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.VersionEntity;
import com.welrerex.chargingpile.controller.VersionController;
import com.welrerex.chargingpile.session.CarInfoPrefs;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.view.SettingItem;

/**
 * 描述 设置
 */
public class SettingActivity extends BaseActivity {
    private VersionController versionController;
    /**
     * Null until the version callback delivers a non-null entity; while null, tapping the version
     * row does nothing.
     */
    private VersionEntity version;
    private Button logoutButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initViews() {
        super.initViews();
        showBackButton();
        setTitleText("设置");

        findViewById(R.id.si_pwd_update).setOnClickListener(this);
        findViewById(R.id.si_about_us).setOnClickListener(this);
        findViewById(R.id.si_contact_us).setOnClickListener(this);
        findViewById(R.id.si_check_version).setOnClickListener(this);

        logoutButton = findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        // The logout button is made visible only with a non-empty customer id and loaded user
        // info.
        if (!TextUtils.isEmpty(UserSession.getCustId()) && null != UserSession.getUserInfo()) {
            logoutButton.setVisibility(View.VISIBLE);
        }

        SettingItem versionItem = findViewById(R.id.si_check_version);
        versionController = new VersionController(this);
        versionController.checkVersion();
        versionController.setCallback(entity -> updateVersionItem(versionItem, entity));

    }

    /**
     * 初始化版本Item的数据
     */
    void updateVersionItem(SettingItem item, VersionEntity version) {
        if (null != version) {
            this.version = version;
            // isNew false means an update exists: the row gets a red dot and the available version
            // number.
            if (!version.isNew()) {
                item.setRedDotVisible(true);
                item.setValue(version.getSystemVersion());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        int viewId = v.getId();
        if (viewId == R.id.si_pwd_update) {
            // Without a customer id only a toast is shown; intent stays null, so nothing is
            // started below.
            if (TextUtils.isEmpty(UserSession.getCustId())) {
                showToast("未登录");
            } else {
                intent = new Intent(this, UpdatePwdActivity.class);
            }

        } else if (viewId == R.id.si_about_us) {
            intent = new Intent(this, AboutUsActivity.class);

        } else if (viewId == R.id.si_contact_us) {
            intent = new Intent(this, ContactUsActivity.class);

        } else if (viewId == R.id.si_check_version) {
            if (null != version) {
                if (!version.isNew()) {
                    // Update type "2" starts the download from getDownloadUrl at once; any other
                    // type asks first through the dialog.
                    if ("2".equals(version.getUpdateType())) {
                        FormatUtil.getInstance().downloadApk(this, version.getDownloadUrl());
                    } else {
                        showUpdateDialog(version.getVersionDetail());
                    }
                } else {
                    showToast("当前已是最新版本");
                }
            }

        } else if (viewId == R.id.btn_logout) {
            showLogoutDialog();

        }

        // Only the password, about and contact branches set intent; the version and logout
        // branches act on their own.
        if (null != intent) {
            startActivity(intent);
        }
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reuses the dialog_pay_tip layout, relabelling its description and both buttons for
        // logout.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_pay_tip, null);
        ((TextView) contentView.findViewById(R.id.desc)).setText("确定退出吗");
        ((TextView) contentView.findViewById(R.id.btn_go_pay)).setText("确定");
        ((TextView) contentView.findViewById(R.id.cancel)).setText("取消");
        AlertDialog alertDialog =
                builder.setView(contentView).show();

        // A transparent window background lets the inflated layout draw its own shape, and outside
        // touches cannot dismiss the dialog.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);

        contentView.findViewById(R.id.btn_go_pay)
                .setOnClickListener(v -> confirmLogout(alertDialog, v));
        contentView.findViewById(R.id.cancel)
                .setOnClickListener(v -> dismissAlertDialog(alertDialog, v));
    }

    private void confirmLogout(AlertDialog alertDialog, View v) {
        clearUserSession();
        finish();
        alertDialog.dismiss();
    }

    static void dismissAlertDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }

    private void clearUserSession() {
        // Must run before setCustId(null), since it reads the customer id to unbind the push
        // alias.
        PushManager.getInstance().unBindAlias(this, UserSession.getCustId(), false);
        UserSession.setLoggedIn(false);
        UserSession.setTask(null);
        UserSession.setUserInfo(null);
        UserSession.setCustId(null);
        UserSession.setRefreshToken(null);
        UserSession.setAccessToken(null);

        CarInfoPrefs.clearCarInfo(prefs);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored password is blanked rather than removed, and the msgRed flag is dropped.
        editor.putString("CUST_PWD", "");
        editor.remove("msgRed");
        editor.apply();

        // access_token and cust_id are removed in a second edit on the same prefs.
        prefs.edit().remove("access_token")
                .remove("cust_id")
                .apply();


    }

    /**
     * version is non-null here because this dialog is only opened from the branch that checked it.
     */
    private void showUpdateDialog(String versionDetail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_check_update, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.show();

        ((TextView) view.findViewById(R.id.tv_desc)).setText(versionDetail);
        ((TextView) view.findViewById(R.id.tv_version)).setText("v" + version.getSystemVersion());
        // 确定按钮
        view.findViewById(R.id.confirm).setOnClickListener(v -> confirmDownload(alertDialog, v));
        // 取消
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismissDialog(alertDialog, v));
    }

    void confirmDownload(Dialog alertDialog, View v) {
        // Uses the same download URL as the direct path for type "2", then closes the dialog.
        FormatUtil.getInstance().downloadApk(this, version.getDownloadUrl());
        alertDialog.dismiss();
    }

    static void dismissDialog(Dialog alertDialog, View v) {
        alertDialog.dismiss();
    }
}
