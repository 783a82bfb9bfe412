/*
 * Hosts the app's three bottom tabs (home, charge, mine) and swaps their fragments inside
 * R.id.content, recolouring the tapped button and its icon. On startup it initialises the Baidu
 * map SDK, shows the home fragment and starts a version check whose result can trigger a download
 * or an update dialog. Each resume retries the push alias binding and mirrors the session's access
 * token and customer id into prefs. A second back press within two seconds sends the user to the
 * home screen and ends the process.
 */
package com.welrerex.chargingpile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.bean.VersionEntity;
import com.welrerex.chargingpile.controller.VersionController;
import com.welrerex.chargingpile.fragment.ChargeFragment;
import com.welrerex.chargingpile.fragment.HomeFragment;
import com.welrerex.chargingpile.fragment.MineFragment;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.f.FormatUtil;

public class MainActivity extends BaseActivity {
    private Button indexButton;
    private Button chargeButton;
    private Button mineButton;

    /**
     * Fragment now visible in R.id.content; switchFragment compares against it to skip a tap on
     * the current tab and to know which fragment to hide.
     */
    private Fragment currentFragment;
    private HomeFragment indexFragment;
    private ChargeFragment chargeFragment;
    private MineFragment mineFragment;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long lastBackPressTime;

    /**
     * Tab icons loaded lazily by resetTabColors and then reused; the pressed icons stay null until
     * the first tab click runs resetTabColors.
     */
    private Drawable indexIconNormal, chargeIconNormal, mineIconNormal, indexIconPressed, chargeIconPressed,
            mineIconPressed;

    private VersionController versionController;

    @Override
    protected void setLayout() {
        // The Baidu SDK is initialised before setContentView, so any map view inflated by this
        // layout or its fragments finds the SDK ready.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        indexButton = findViewById(R.id.btn_index);
        chargeButton = findViewById(R.id.btn_charge);
        mineButton = findViewById(R.id.btn_mine);
    }

    @Override
    protected void initData() {
        // The three tab fragments are created once and reused for the activity's life;
        // initListeners and onClick both depend on them existing, so this must run before those.
        indexFragment = new HomeFragment();
        chargeFragment = ChargeFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        indexButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The home fragment must be shown before any tab switch, because switchFragment hides
        // whatever currentFragment holds.
        initIndexFragment();
        versionController = new VersionController(this);
        versionController.checkVersion();
        // Version results are routed to handleVersionInfo through this callback.
        versionController.setCallback(this::handleVersionInfo);
    }

    void handleVersionInfo(final VersionEntity result) {
        // Nothing happens for a null result or one flagged as new; update type "2" downloads at
        // once without asking, and any other type shows the update dialog first.
        if (result != null && !result.isNew()) {
            if ("2".equals(result.getUpdateType())) {
                FormatUtil.getInstance().downloadApk(this, result.getDownloadUrl());
            } else {
                showUpdateDialog(result.getSystemVersion(), result.getVersionDetail(), result.getDownloadUrl());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A customer id with no successful binding retries the push alias binding on every resume;
        // the boolean returned by bindAlias becomes the logged-in flag, so a failed bind is tried
        // again next time.
        if (!TextUtils.isEmpty(UserSession.getCustId()) && !UserSession.isLoggedIn()) {
            UserSession.setLoggedIn(PushManager.getInstance().bindAlias(this, UserSession.getCustId()));
        }
        // Both values are written only when access token and customer id are present; otherwise both keys are
        // removed together so they never go stale one without the other.
        if (!TextUtils.isEmpty(UserSession.getAccessToken()) && !TextUtils.isEmpty(UserSession.getCustId())) {
            // The access token is stored under "access_token" and the customer id under "cust_id"; readers of
            // these keys depend on this pairing.
            prefs.edit().putString("access_token", UserSession.getAccessToken()).apply();
            prefs.edit().putString("cust_id", UserSession.getCustId()).apply();
        } else {
            prefs.edit().remove("access_token").remove("cust_id").apply();
        }
    }

    /**
     * The home fragment goes in with replace and a tag; later switches use hide, show and add
     * instead, so it is never added twice.
     */
    private void initIndexFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, indexFragment, "indexFragment").commit();
        currentFragment = indexFragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_index:
                // Each tab first resets all three buttons to the normal colour and icon; that call
                // also loads the pressed icon used two lines below.
                resetTabColors();
                indexButton.setTextColor(getResources().getColor(R.color.home_pressed));
                indexButton.setCompoundDrawables(null, indexIconPressed, null, null);
                switchFragment(currentFragment, indexFragment);
                break;
            case R.id.btn_charge:
                resetTabColors();
                chargeButton.setTextColor(getResources().getColor(R.color.home_pressed));
                chargeButton.setCompoundDrawables(null, chargeIconPressed, null, null);
                switchFragment(currentFragment, chargeFragment);
                break;
            case R.id.btn_mine:
                resetTabColors();
                mineButton.setTextColor(getResources().getColor(R.color.home_pressed));
                mineButton.setCompoundDrawables(null, mineIconPressed, null, null);
                switchFragment(currentFragment, mineFragment);
                break;
            default:
                break;

        }

    }

    private void resetTabColors() {
        indexButton.setTextColor(getResources().getColor(R.color.home_normal));
        chargeButton.setTextColor(getResources().getColor(R.color.home_normal));
        mineButton.setTextColor(getResources().getColor(R.color.home_normal));

        indexIconNormal = loadTabDrawable(indexIconNormal, R.drawable.foot_sy01);
        chargeIconNormal = loadTabDrawable(chargeIconNormal, R.drawable.foot_zz01);
        mineIconNormal = loadTabDrawable(mineIconNormal, R.drawable.foot_wm01);

        indexIconPressed = loadTabDrawable(indexIconPressed, R.drawable.foot_sy02);
        chargeIconPressed = loadTabDrawable(chargeIconPressed, R.drawable.foot_zz02);
        mineIconPressed = loadTabDrawable(mineIconPressed, R.drawable.foot_wm02);

        indexButton.setCompoundDrawables(null, indexIconNormal, null, null);
        chargeButton.setCompoundDrawables(null, chargeIconNormal, null, null);
        mineButton.setCompoundDrawables(null, mineIconNormal, null, null);
    }

    /**
     * Loads the drawable only when the cached one is null and returns the cached instance
     * otherwise, so each icon is read from resources once.
     */
    private Drawable loadTabDrawable(Drawable drawable, @DrawableRes int drawableRes) {
        if (drawable == null) {
            drawable = getResources().getDrawable(drawableRes);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to
                // its minimum size or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }

        return drawable;
    }

    /**
     * 切换Fragment
     *
     * @param fragment 需要切换成的Fragment
     */
    public void switchFragment(Fragment currentFragment, Fragment fragment) {
        // Switches only when the target differs from the visible fragment; a fragment not yet
        // attached is added to the container, while one already added is just shown, so each
        // fragment keeps its state between tabs.
        if (this.currentFragment != fragment) {
            this.currentFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.content, fragment).commit();
            } else {
                transaction.hide(currentFragment).show(fragment).commit();
            }
            // This is the parameter, not the field, so it still holds the fragment being left;
            // leaving the charge tab clears its search state.
            if (currentFragment instanceof ChargeFragment) {
                ((ChargeFragment) currentFragment).clearSearchState();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms shows the toast and records the time; another press at
            // 11500 ms is 1500 ms later, within 2000, so the app exits. The event is consumed
            // either way.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The home screen is started before System.exit so the user lands on the launcher
                // instead of a blank task.
                Intent backHome = new Intent(Intent.ACTION_MAIN);
                backHome.addCategory(Intent.CATEGORY_HOME);
                backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(backHome);
                System.exit(0);
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void showUpdateDialog(String version, String desc, final String url) {
        Builder builder = new Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_check_update, null);
        builder.setView(dialogView);
        // The dialog is shown before its views are filled in; show returns the dialog instance
        // that both buttons dismiss.
        final AlertDialog dialog = builder.show();

        ((TextView) dialogView.findViewById(R.id.tv_desc)).setText(desc);
        ((TextView) dialogView.findViewById(R.id.tv_version)).setText("v" + version);

        // Confirm starts the download and then dismisses; cancel only dismisses.
        dialogView.findViewById(R.id.confirm).setOnClickListener(v -> downloadApk(url, dialog, v));
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dismissDialog(dialog, v));

        prefs.edit().putString("cust_id", UserSession.getCustId()).apply();
    }

    void downloadApk(String url, Dialog dialog, View v) {
        FormatUtil.getInstance().downloadApk(this, url);
        dialog.dismiss();
    }

    static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
