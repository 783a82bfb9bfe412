/*
 * Splash screen that, on its first resume, logs in with stored credentials while location looks up
 * a city code to request a station list, then opens MainActivity once both tasks have reported.
 * Results reach onResult as action strings, and each login, station-list or error result counts
 * the tasks field down from 2. At 0 it goes home, but not before two seconds have passed since the
 * latest resume. When the stored version name differs from the running one, a four-page guide is
 * shown instead and onResult ignores every result.
 */
package com.welrerex.chargingpile.activity;

import com.orhanobut.logger.Logger;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.adapter.SplashPagerAdapter;
import com.welrerex.chargingpile.controller.SplashController;
import com.welrerex.chargingpile.d.LocationReceiver;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.f.LocationHelper;
import com.welrerex.chargingpile.fragment.SplashFragment;
import com.welrerex.chargingpile.view.DotView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏界面
 */
public class SplashActivity extends BaseActivity implements ResultCallback<String> {
    /**
     * Action names compared in onResult; a result with any other string is logged but does not
     * count down.
     */
    private final String loginAction = "login";//登录
    private final String stationListAction = "getStationList";//获取站点列表
    private SplashController loginController;//登录的控制器
    private ViewPager viewPager;
    private DotView dotView;
    private LocationHelper locationHelper;
    private LocationReceiver locationReceiver;
    /**
     * Time of the most recent onResume; onResult measures loading time from it.
     */
    private long mSplashTime = 0;
    /**
     * An error result also counts down, so login plus one error is enough to reach 0.
     */
    private int tasks = 2;//开屏界面的后台任务数
    private boolean guideShowing = false;//用于存储更新版本是，是否需要显示开屏页面或者用户引导页面
    /**
     * Set by the first onResume, so a later resume neither logs in again nor counts the login task
     * down a second time.
     */
    private boolean loginStarted = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_splash);
        // The controller reports back through this activity's onResult, which does the task
        // counting.
        this.loginController = new SplashController(this);
        this.loginController.setCallback(this);
    }

    @Override
    protected void initData() {
        super.initData();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification with id 0.
        nm.cancel(0);// 清除通知栏
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Location starts here, before onResume, and the receiver is kept in a field so onDestroy
        // can detach it.
        locationHelper = new LocationHelper(TjnyApplication.getAppContext());
        locationHelper.start();
        locationHelper.addListener((locationReceiver = new LocationReceiver() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                // With a city code, the station-list task stays open until the controller's result
                // reaches onResult.
                if (!TextUtils.isEmpty(location.getCityCode())) {
                    loginController.requestStationList(location.getCityCode());
                } else {
                    // With no city code, the station-list task is counted as done at once: the
                    // three codes handled here show a toast first, and any other type counts down
                    // silently.
                    switch (location.getLocType()) {
                        case 62:
                            showToast("定位失败，请检查运营商网络或者wifi网络是否正常开启");
                            onResult(stationListAction);
                            break;
                        case 63:
                            showToast("定位失败，请检查网络是否通畅");
                            onResult(stationListAction);
                            break;
                        case 167:
                            showToast("定位失败，请您检查是否禁用获取位置信息权限");
                            onResult(stationListAction);
                            break;
                        default:
                            onResult(stationListAction);
                            break;
                    }

                }
            }
        }));

        ((TextView) findViewById(R.id.tv_version)).setText(FormatUtil.getVersionName(this));
        // The guide shows when no version is stored or the stored one differs, e.g. stored 1.0
        // while 1.1 runs; the new name is saved first, so the guide appears once per version.
        if (TextUtils.isEmpty(prefs.getString("version", "")) || !prefs.getString("version", "").equals(FormatUtil.getVersionName(this))) {
            //当程序是第一次加载或者有版本更新的时候显示用户引导界面
            prefs.edit().putString("version", FormatUtil.getVersionName(this)).apply();
            // Must be set before the guide appears; nothing here resets it, so onResult ignores
            // results for the life of this activity.
            this.guideShowing = true;
            showGuidePages();
        }
    }

    private void showGuidePages() {
        viewPager = findViewById(R.id.vp_splash);
        findViewById(R.id.rl_splash2).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_splash).setVisibility(View.GONE);
        List<Fragment> lists = new ArrayList<>();
        // Pages 0 to 3, four in all, which also sets the dot count.
        lists.add(SplashFragment.newInstance(0));
        lists.add(SplashFragment.newInstance(1));
        lists.add(SplashFragment.newInstance(2));
        lists.add(SplashFragment.newInstance(3));
        viewPager.setAdapter(new SplashPagerAdapter(getSupportFragmentManager(), lists));
        dotView = findViewById(R.id.slider_banner_indicator);
        dotView.setNum(lists.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the last of the four pages, so the dots are hidden there.
                if (position == 3) {
                    dotView.setVisibility(View.GONE);
                } else {
                    dotView.setVisibility(View.VISIBLE);
                }
                dotView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, even after login has started, so the two-second minimum counts
        // from the latest resume.
        this.mSplashTime = System.currentTimeMillis();
        if (loginStarted) return;
        loginStarted = true;
        // Without both a stored account and password, the login task counts down at once with no
        // network call.
        if (TextUtils.isEmpty(prefs.getString("CUST_ACCT", "")) || TextUtils.isEmpty(prefs.getString("CUST_PWD", ""))) {
            onResult(loginAction);
            return;
        }
        loginController.login(prefs.getString("CUST_ACCT", ""), prefs.getString("CUST_PWD", ""));
    }

    /**
     * 进入程序界面
     */
    final void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and detaches the receiver added in initListeners.
        locationHelper.stop();
        locationHelper.removeListener(locationReceiver);
    }

    @Override
    public void onResult(String action) {
        if (guideShowing) return;
        Logger.d("任务：" + action);
        if (loginAction.equals(action) || stationListAction.equals(action) || "error".equals(action)) {
            tasks--;
        }
        if (tasks == 0) {
            // Any later result decrements tasks below -1 and never reaches 0 again, so goHome is
            // not scheduled twice.
            tasks = -1;//等于-1不再触发下一个任务，防止重复触发
            Logger.d("任务结束");
            long loadingTime = System.currentTimeMillis() - mSplashTime;
            // Example: tasks finish 500 ms after resume, so the start is posted 1500 ms later; at
            // 2500 ms it goes home at once. A negative time, from the clock moving backwards, also
            // goes home at once.
            if (loadingTime > 2 * 1000 || loadingTime < 0) {
                goHome();
            } else {
                handler.postDelayed(SplashStartRunnable.create(this), 2 * 1000 - loadingTime);
            }
        }
    }


}
