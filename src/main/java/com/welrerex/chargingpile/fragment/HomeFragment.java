/*
 * Home tab of the charging app: it runs a rotating three-image banner and a set of entry buttons,
 * and gates charging entry on the user's current task. Scan, input and the task look area do not
 * open screens directly. They record the clicked id in pendingClickId and ask TaskController to
 * load the task; onResult later resolves that id against the task held in UserSession. Each result
 * also updates the look area text and may pop a pay dialog for an unpaid task. onResume reloads
 * the task whenever an access token exists and refreshes the message red dot from prefs.
 */
package com.welrerex.chargingpile.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrerex.chargingpile.R;
import com.welrerex.chargingpile.TjnyApplication;
import com.welrerex.chargingpile.activity.BalanceInquiryActivity;
import com.welrerex.chargingpile.activity.ChargeRecordActivity;
import com.welrerex.chargingpile.activity.ChargeSettingActivity;
import com.welrerex.chargingpile.activity.ChargingElectricityActivity;
import com.welrerex.chargingpile.activity.ContactUsActivity;
import com.welrerex.chargingpile.activity.IllegalDetailActivity;
import com.welrerex.chargingpile.activity.IllegalQueryActivity;
import com.welrerex.chargingpile.activity.InputCodeActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.activity.MsgActivity;
import com.welrerex.chargingpile.activity.MyWalletActivity;
import com.welrerex.chargingpile.activity.PayFeeActivity;
import com.welrerex.chargingpile.activity.ScanCodeActivity;
import com.welrerex.chargingpile.activity.WebActivity;
import com.welrerex.chargingpile.adapter.BannerPagerAdapter;
import com.welrerex.chargingpile.bean.BannerEntity;
import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.d.ResultCallback;
import com.welrerex.chargingpile.controller.TaskController;
import com.welrerex.chargingpile.session.CarInfoPrefs;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.view.SliderBanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 主界面（首页）
 *
 */

public class HomeFragment extends BaseFragment implements ResultCallback<TaskEntity> {

    /**
     * Created lazily by getInstance and then shared, so fields such as payTipDismissed and
     * pendingClickId carry over between views built by this same instance.
     */
    private static HomeFragment instance = null;
    private ImageView redDot;
    private TaskController taskController;
    private SliderBanner banner;
    private ViewPager bannerPager;
    private List<BannerEntity> banners;
    /*
    * 等待任务查询结果的点击按钮 id
    * -1:没有按钮点击
    * */
    private int pendingClickId = -1;

    /**
     * Returns the same fragment on every call after the first; the second null check inside the
     * lock stops two threads that both passed the first check from each creating one.
     */
    public static HomeFragment getInstance() {
        if (null == instance) {
            synchronized (HomeFragment.class) {
                if (null == instance) {
                    instance = new HomeFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Parses a booking's planned arrival date; text not in this exact pattern makes parse throw
     * ParseException, which onResult handles by hiding the look area and openGuardedActivity by
     * opening nothing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Task look area: shown only for a running charge or a future booking, and hidden for every
     * other result.
     */
    private LinearLayout lookLayout;

    /**
     * Controller and callback are set before any click listener, because every guarded click calls
     * loadTask and relies on onResult coming back here.
     */
    @Override
    public void initView(View view) {
        taskController = new TaskController(getActivity());
        taskController.setCallback(this);
        lookLayout = view.findViewById(R.id.ll_look);
        // Kept as fields so onResult can re-enable them after a click has disabled them.
        scanButton = view.findViewById(R.id.btn_scan);
        inputButton = view.findViewById(R.id.btn_input);

        view.findViewById(R.id.btn_scan).setOnClickListener(this);          // 扫码充电
        view.findViewById(R.id.btn_input).setOnClickListener(this);         // 输入编号
        view.findViewById(R.id.btn_balance).setOnClickListener(this);       // 余额查询
        view.findViewById(R.id.btn_recharge).setOnClickListener(this);      // 充值功能
        view.findViewById(R.id.btn_wallet).setOnClickListener(this);        // 我的钱包
        view.findViewById(R.id.btn_message).setOnClickListener(this);       // 消息通知
        view.findViewById(R.id.btn_recharge_record).setOnClickListener(this); // 充电记录
        view.findViewById(R.id.btn_wzcx).setOnClickListener(this);
        lookLayout.setOnClickListener(this);
        redDot = view.findViewById(R.id.iv_red);
        banner = view.findViewById(R.id.slider_banner);
        bannerPager = view.findViewById(R.id.slider_banner_pager);
        loadBanners();
    }

    /**
     * Index 0 has an empty link because onBannerClicked sends it to the contact screen instead of
     * the web page; the other two pass their page names as the url extra.
     */
    private void loadBanners() {
        banners = new ArrayList<>();
        banners.add(new BannerEntity(R.drawable.ggt, "联系我们", ""));
        banners.add(new BannerEntity(R.drawable.ggt2, "充值大礼包", "czdlb.html"));
        banners.add(new BannerEntity(R.drawable.ggt3, "充电帮助", "cdbz.html"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置Adapter
        banner.setAdapter(new BannerAdapter(getActivity()));
        //  设置显示点的数量
        banner.setDotNum(3);
        //设置交替时间
        banner.setTimeInterval(1500);
        // The dot count set just above is fixed at 3, matching the three entries loadBanners adds,
        // so adding a banner means changing both.
        banner.startPlay();
        bannerPager.setCurrentItem(300);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cleared on every click, so tapping any other entry drops a scan, input or look request
        // that is still waiting for its task result.
        pendingClickId = -1;
        switch (v.getId()) {
            case R.id.btn_scan:         // 扫码充电
                // 判断用户是否登录，如果没有登录，跳转到登录界面
                if (TextUtils.isEmpty(UserSession.getAccessToken())){
                    startActivity(new Intent(TjnyApplication.getAppContext(), LoginActivity.class));
                }else{
                    // The button stays disabled until onResult re-enables both buttons, so further
                    // taps are ignored while the load is pending.
                    pendingClickId = v.getId();
                    v.setEnabled(false);
                    taskController.loadTask();
                }
                break;
            case R.id.btn_input:        // 输入编号
                // 判断用户是否登录，如果没有登录，跳转到登录界面
                if (TextUtils.isEmpty(UserSession.getAccessToken())){
                    startActivity(new Intent(TjnyApplication.getAppContext(), LoginActivity.class));
                }else{
                    pendingClickId = v.getId();
                    v.setEnabled(false);
                    taskController.loadTask();
                }
                break;
            case R.id.ll_look:
                // Without a token nothing happens here; the look area is only shown after a
                // logged-in task query.
                if (!TextUtils.isEmpty(UserSession.getAccessToken())){
                    // Unlike scan and input, the look area is not disabled while waiting, so a
                    // second tap sends another load.
                    pendingClickId = v.getId();
                    taskController.loadTask();
                }
                break;
            case R.id.btn_balance:      // 余额查询
                openActivity(true, BalanceInquiryActivity.class);
                break;
            case R.id.btn_recharge:     // 充值功能
                showToast(getActivity(), "充值功能暂不开放");
                break;
            case R.id.btn_wallet:       // 我的钱包
                openActivity(true, MyWalletActivity.class);
                break;
            case R.id.btn_message:      // 消息通知
                openActivity(true, MsgActivity.class);
                break;
            case R.id.btn_recharge_record:  // 充电记录
                openActivity(true, ChargeRecordActivity.class);
                break;
            case R.id.btn_wzcx:
                if (!CarInfoPrefs.isCarInfoMissing(prefs)) {
                    openActivity(true, IllegalDetailActivity.class);
                } else {    // 未录入车牌信息
                    openActivity(true, IllegalQueryActivity.class);
                }
                break;
        }
    }

    /**
     * 显示小红点
     */
    private void showRedDot() {
        redDot.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏小红点
     */
    protected void hideRedDot() {
        redDot.setVisibility(View.GONE);
    }

    /**
     * Set only by the pay tip's cancel button and never cleared here, so after one cancel, later
     * type 3 results stop showing the tip for this instance; openGuardedActivity still shows it
     * regardless.
     */
    private boolean payTipDismissed = false;

    /**
     * 显示支付通知
     */
    private void showPayTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater(null).inflate(R.layout.dialog_pay_tip, null);

        // The transparent background lets the custom layout draw its own edges.
        final AlertDialog alertDialog = builder.setView(dialogView).show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Touching outside does not close it, so the user normally leaves through the go pay or
        // cancel button.
        alertDialog.setCanceledOnTouchOutside(false);

        dialogView.findViewById(R.id.btn_go_pay).setOnClickListener(
                v -> onPayClicked(alertDialog, v));

        dialogView.findViewById(R.id.cancel).setOnClickListener(
                v -> onCancelPayTip(alertDialog, v));
    }

    private void onPayClicked(AlertDialog dialog, View v) {
        // Leaves payTipDismissed false, so the next unpaid result shows the tip again.
        startActivity(new Intent(getActivity(), PayFeeActivity.class));
        dialog.dismiss();
    }

    private void onCancelPayTip(AlertDialog dialog, View v) {
        payTipDismissed = true;
        dialog.dismiss();
    }

    /*
    * 显示充电任务查看
    * */
    private void showLookLayout() {
        lookLayout.setVisibility(View.VISIBLE);
    }

    /*
    * 隐藏充电任务查看
    * */
    public void hideLookLayout() {
        lookLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(TaskEntity result) {
        // The pending click is resolved first, from the session task, before the new result
        // updates the look area; each branch resets the id so a later result does not reopen the
        // screen. The scan and input buttons wait for any answer, so each answer enables them.
        scanButton.setEnabled(true);
        inputButton.setEnabled(true);
        if (pendingClickId != -1) {
            switch (pendingClickId) {
                case R.id.btn_scan:
                    pendingClickId = -1;
                    openGuardedActivity(ScanCodeActivity.class);
                    break;
                case R.id.btn_input:
                    pendingClickId = -1;
                    openGuardedActivity(InputCodeActivity.class);
                    break;
                case R.id.ll_look:
                    pendingClickId = -1;
                    resumePendingTask();
                    break;
            }
        }
        if (null != result) {
            // Hidden first, so a type outside 0 to 3 leaves the area hidden: for example "5" keeps
            // typePosition at -1 and no case below runs.
            hideLookLayout();
            int typePosition = -1;
            switch (result.getTaskType()) {
                case "0":
                    typePosition = 0;
                    break;
                case "1":
                    typePosition = 1;
                    break;
                case "2":
                    typePosition = 2;
                    break;
                case "3":
                    typePosition = 3;
                    break;
            }
            switch (typePosition) {
                //无任务
                case 0:
                    hideLookLayout();
                    break;
                //充电中
                case 1:
                    TextView textView = getView().findViewById(R.id.tv_task);
                    textView.setText("有一项充电任务进行中...");
                    showLookLayout();
                    break;
                //预约成功
                case 2:
                    try {
                        // Reads the booking from UserSession, not from result, so the session task
                        // must already hold the order; a missing task or order hides the area.
                        if (UserSession.getTask() == null || UserSession.getTask().getMyOrder() == null) {
                            hideLookLayout();
                            break;
                        }
                        Date date = dateFormat.parse(UserSession.getTask().getMyOrder().getPLAN_ARRIVE_DATE());
                        Date now = new Date();
                        //预约日期在系统当前时间之后
                        if (date.after(now)) {
                            TextView taskText = getView().findViewById(R.id.tv_task);
                            taskText.setText("有一项预约任务进行中...");
                            showLookLayout();
                        } else {
                            hideLookLayout();
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        hideLookLayout();
                    }
                    break;
                //待支付
                case 3:
                    // The tip shows on each type 3 result, including the one every onResume
                    // triggers, until cancel sets payTipDismissed.
                    if (!payTipDismissed) {
                        showPayTip();
                    }
                    break;
            }
        }
    }

    /**
     * 继续进行的充电任务
     */
    public void resumePendingTask() {
        // Reads the type from the session task, not from the latest result, and does nothing when
        // the task or its type is null.
        if (UserSession.getTask() != null && UserSession.getTask().getTaskType()!=null){
            // Case "2" checks only that an order exists; the planned arrival date is not compared
            // here as it is in onResult and openGuardedActivity.
            switch (UserSession.getTask().getTaskType()) {
                case "1": //充电中
                    openActivity(true,ChargingElectricityActivity.class);
                    break;
                case "2": //预约
                    //充电开始前确认
                    if (UserSession.getTask() == null || UserSession.getTask().getMyOrder() == null) {
                        hideLookLayout();
                        showToast(getActivity(), "您的预约已过期");
                    } else {
                        openActivity(true,ChargeSettingActivity.class);
                    }
                    break;
                case "3": //待支付
                    openActivity(true,ChargeRecordActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserSession.getAccessToken())){
            // Each resume refreshes the task, so onResult updates the look area; pendingClickId is
            // left as is, so a click still waiting is resolved by this result too.
            taskController.loadTask();
        }
        // 消息小红点
        if (!TextUtils.isEmpty(UserSession.getCustId()) && UserSession.getUserInfo() != null) {
            if (prefs.getBoolean("msgRed", false)) {
                showRedDot();
            } else {
                hideRedDot();
            }
        }
    }

    private Button scanButton;
    private Button inputButton;

    /**
     * Before opening the requested screen, redirects by session task: login if no token, charging
     * screen if charging, settings for a future booking, pay tip if unpaid.
     */
    private void openGuardedActivity(Class clazz) {
        try {
            // 判断用户是否登录，如果没有登录，跳转到登录界面
            if (TextUtils.isEmpty(UserSession.getAccessToken())) {
                startActivity(new Intent(TjnyApplication.getAppContext(), LoginActivity.class));
            } else if (UserSession.getTask() != null
                    && UserSession.getTask().getTaskType() != null
                    && UserSession.getTask().getTaskType().equals("1"))//充电中状态
            {
                startActivity(new Intent(TjnyApplication.getAppContext(), ChargingElectricityActivity.class));
            } else if (UserSession.getTask() != null
                    && UserSession.getTask().getTaskType() != null
                    && UserSession.getTask().getTaskType().equals("2")//预约状态
                    && UserSession.getTask().getMyOrder() != null) {
                // A parse failure jumps to the catch, which only prints the trace, so nothing
                // opens for that click.
                Date date = dateFormat.parse(UserSession.getTask().getMyOrder().getPLAN_ARRIVE_DATE());
                Date now = new Date();
                //预约日期在系统当前时间之后
                if (date.after(now)) {
                    startActivity(new Intent(TjnyApplication.getAppContext(), ChargeSettingActivity.class));
                } else {
                    // A booking whose arrival has passed no longer blocks, so the requested screen
                    // opens.
                    openActivity(true,clazz);
                }
            } else if (UserSession.getTask() != null
                    && UserSession.getTask().getTaskType() != null
                    && UserSession.getTask().getTaskType().equals("3"))//待支付
            {
                showPayTip();
            } else{
                // Also reached for type "2" with no order, type "0" or no session task; for
                // example, a logged-in user with no task who tapped scan gets ScanCodeActivity.
                openActivity(true,clazz);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it reads the fragment's banners list directly; loadBanners must have run
     * before the pager asks for items or for the count.
     */
    class BannerAdapter extends BannerPagerAdapter {

        public BannerAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(LayoutInflater inflater, final int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Indexes banners directly, so the adapter must only ask for positions below getRealCount.
            imageView.setImageResource(banners.get(position).getResId());
            // position is captured for each item view, so the click handler sees the same index
            // that chose the image.
            imageView.setOnClickListener(v -> onBannerClicked(position, v));
            return imageView;
        }

        private void onBannerClicked(int position, View view) {
            Intent intent = new Intent();
            // Index 0 is the contact entry with an empty link; every other index opens the web
            // screen with that banner's link and title as the url and title extras.
            if (position == 0) {
                intent.setClass(getActivity(), ContactUsActivity.class);
            } else {
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("url", banners.get(position).getLink());
                intent.putExtra("title", banners.get(position).getTitle());
            }

            startActivity(intent);
        }

        @Override
        public int getRealCount() {
            return banners.size();
        }
    }
}
