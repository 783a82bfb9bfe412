/*
 * Drives the app from the splash screen to the main tabs and the pages they open, covering the
 * mine page logged out and logged in, and the push broadcasts. home keeps the MainActivity
 * controller in the static field main, so tests can pause and resume it after server-side changes.
 * next lets the main looper run in 200 ms steps until the application has started some screen.
 * Pushes arrive as the push service's broadcast, and onTop sets the running task so the receiver's
 * branches that depend on the front screen can be reached. charge books, starts or ends charges
 * directly through post.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushConsts;
import com.welrerex.chargingpile.activity.ChargingElectricityActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.activity.MainActivity;
import com.welrerex.chargingpile.activity.MineActivity;
import com.welrerex.chargingpile.activity.MsgActivity;
import com.welrerex.chargingpile.activity.MyWalletActivity;
import com.welrerex.chargingpile.activity.SplashActivity;
import com.welrerex.chargingpile.bean.MsgEntity;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.fragment.ChargeFragment;
import com.welrerex.chargingpile.fragment.HomeFragment;
import com.welrerex.chargingpile.fragment.MineFragment;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.view.SettingItem;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MainTest extends BackendTest {
    /** The push service's broadcast action (PushReceiver's filter in the manifest). */
    private static final String GETUI_ACTION = "com.igexin.sdk.action.GETUI_APP_ID";
    /**
     * Set by each call to home and left from earlier tests until then, so it refers to this test's
     * activity only after this test has called home.
     */
    private static ActivityController<MainActivity> main;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The config preferences file the app reads and writes; mode 0 is private.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("config", 0);
    }

    /** From the launcher (not a first run) to the screen the splash opens. */
    private static MainActivity home() {
        prefs().edit().putString("version", FormatUtil.getVersionName(app())).commit();
        // setup runs the splash through resume. Its start of the next screen is picked up by
        // next(), which keeps advancing the looper until a start appears.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = next();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash's own intent is reused, so MainActivity receives whatever extras the splash
        // passed.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /** Lets time pass until the app starts a screen. */
    private static Intent next() {
        // Each poll first moves the looper 200 ms and then reads the application's
        // started-activity queue, so starts from activities, fragments, receivers and dialogs are
        // all caught. The array lets the lambda hand the intent out.
        Intent[] next = new Intent[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /**
     * A null view clicks nothing and just waits for a start already under way, as after a push.
     * Dropping ".activity." from the short class name turns .activity.PayFeeActivity into
     * PayFeeActivity.
     */
    private static String opens(View v) {
        if (v != null) {
            v.performClick();
        }
        return next().getComponent().getShortClassName().replace(".activity.", "");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /**
     * Returns the first attached fragment of that class, or null when none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return c.cast(f);
            }
        }
        return null;
    }

    /**
     * Sends the push broadcast only to this package, with the payload as bytes under the
     * GET_MSG_DATA command. It then idles the main looper so the receiver has run before the
     * caller checks.
     */
    private static void push(String payload) {
        app().sendBroadcast(new Intent(GETUI_ACTION).setPackage(app().getPackageName())
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA).putExtra("payload", payload.getBytes()));
        idle();
    }

    /**
     * Replaces the activity manager's running tasks with one whose top activity is c, so any
     * front-screen check sees only that.
     */
    private static void onTop(Class<? extends Activity> c) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), c);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The access_token member without braces, for pasting into hand-built JSON bodies.
     */
    private static String token() {
        return "\"access_token\":\"" + UserSession.getAccessToken() + "\"";
    }

    /** At the gun: books (step 0), starts charging (1), or also ends it unpaid (2). */
    private static void charge(String gun, int step) throws Exception {
        // Step 0 books the gun and returns. Steps 1 and 2 start a full charge. Step 2 then ends it
        // under scale 1000 and reads the task every 50 ms until it reports type 3, an unpaid
        // order.
        if (step == 0) {
            post("APP_ORDER_APPOINTMENT", "{" + token() + ",\"GUN_CODE\":\"" + gun + "\",\"GUN_TYPE\":\"1\"}");
            return;
        }
        String start = post("APP_ORDER_START", "{" + token() + ",\"GUN_CODE\":\"" + gun + "\",\"CHARGE_TYPE\":\"1\"}");
        if (step == 2) {
            System.setProperty("backend.clockScale", "1000");
            post("APP_ORDER_ENDCHARGE", "{" + token() + ",\"ORDER_NUM\":\""
                    + new JSONObject(start).getJSONObject("body").getString("ORDER_NUM") + "\"}");
            while (!post("APP_USER_TASK", "{" + token() + "}").contains("\"taskType\":\"3\"")) {
                Thread.sleep(50);
            }
            System.clearProperty("backend.clockScale");
        }
    }

    // ---- jobs ----

    @Test
    public void startReachesTheTabsWhichSwitchAndBackTwiceWarnsFirst() throws Exception {
        // Home shows first. Choosing charge, then mine, hides the tab before it, and the chosen
        // button takes the pressed colour and the pressed top icon.
        MainActivity home = home();
        Button index = home.findViewById(R.id.btn_index), charge = home.findViewById(R.id.btn_charge),
                mine = home.findViewById(R.id.btn_mine);
        assertFalse(fragment(home, HomeFragment.class).isHidden());
        charge.performClick();
        idle();
        assertTrue(fragment(home, HomeFragment.class).isHidden());
        assertTrue(fragment(home, ChargeFragment.class).getView().isShown());
        assertEquals(home.getResources().getColor(R.color.home_pressed), charge.getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.home_normal), index.getCurrentTextColor());
        assertEquals(R.drawable.foot_zz02, shadowOf(charge.getCompoundDrawables()[1]).getCreatedFromResId());
        mine.performClick();
        idle();
        assertTrue(fragment(home, ChargeFragment.class).isHidden());
        assertTrue(fragment(home, MineFragment.class).getView().isShown());

        // a second press within 2 s exits (System.exit, not run here); a later one warns again
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the window is the device's wall clock
        // Toasts are counted rather than read, because the second warning has the same text as the
        // first.
        int toasts = ShadowToast.shownToastCount();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void indexBannerTurnsByItselfAndOpensContactUsAndTheGiftPage() {
        // The banner starts at item 300.
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.slider_banner_pager);
        assertEquals(300, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600)); // a turn each 1.5 s
        assertEquals(303, pager.getCurrentItem()); // endless: past the three pictures, on again
        // Only the pages currently laid out are checked, each known by the drawable it was made
        // from: ggt opens contact us, and ggt2 opens the gift web page with its title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            int art = shadowOf(page.getDrawable()).getCreatedFromResId();
            if (art == R.drawable.ggt) {
                assertEquals("ContactUsActivity", opens(page));
            } else if (art == R.drawable.ggt2) {
                page.performClick();
                Intent web = next();
                assertEquals("czdlb.html", web.getStringExtra("url"));
                assertEquals("充值大礼包", web.getStringExtra("title"));
            }
        }
    }

    /**
     * Each shortcut on the index page is clicked in turn, with next() taking the screen each one
     * starts.
     */
    @Test
    public void indexShortcutsOpenTheirScreens() {
        login();
        MainActivity home = home();
        HomeFragment index = fragment(home, HomeFragment.class);
        assertEquals("ScanCodeActivity", opens(view(index, R.id.btn_scan)));
        assertEquals("InputCodeActivity", opens(view(index, R.id.btn_input)));
        view(index, R.id.btn_scan).performClick();
        view(index, R.id.btn_recharge).performClick(); // before the task answers: scan comes back all the same
        // The wait makes sure scan is enabled again before the next click.
        await(() -> view(index, R.id.btn_scan).isEnabled());
        assertEquals("BalanceInquiryActivity", opens(view(index, R.id.btn_balance)));
        assertEquals("MyWalletActivity", opens(view(index, R.id.btn_wallet)));
        assertEquals("MsgActivity", opens(view(index, R.id.btn_message)));
        assertEquals("ChargeRecordActivity", opens(view(index, R.id.btn_recharge_record)));
        assertEquals("IllegalQueryActivity", opens(view(index, R.id.btn_wzcx))); // no car info yet
        // With these five keys stored in config, the same button opens IllegalDetailActivity
        // instead.
        prefs().edit().putString("city", "郑州").putString("cityCode", "HN_ZZ").putString("hphm", "豫A12345")
                .putString("engineno", "123456").putString("classno", "654321").commit();
        assertEquals("IllegalDetailActivity", opens(view(index, R.id.btn_wzcx)));
        view(index, R.id.btn_recharge).performClick();
        assertEquals("充值功能暂不开放", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pile 2 gun 1 is booked, then charged, then ended unpaid, and the task bars and the unpaid
     * dialog follow each step.
     */
    @Test
    public void eachTabsTaskBarShowsTheTaskAndAnUnpaidChargeAsksToPay() throws Exception {
        login();
        charge("4101000001000201", 0);
        MainActivity home = home();
        HomeFragment index = fragment(home, HomeFragment.class);
        await(() -> view(index, R.id.ll_look).isShown());
        assertEquals("有一项预约任务进行中...", text(index, R.id.tv_task));
        charge("4101000001000201", 1);
        // Pausing and resuming MainActivity brings the bar in line with the task just changed on
        // the server.
        main.pause().resume();
        await(() -> text(index, R.id.tv_task).equals("有一项充电任务进行中..."));
        home.findViewById(R.id.btn_charge).performClick();
        idle();
        ChargeFragment map = fragment(home, ChargeFragment.class);
        await(() -> view(map, R.id.ll_look).isShown());
        assertEquals("有一项充电任务进行中...", text(map, R.id.tv_task)); // each tab writes its own bar
        home.findViewById(R.id.btn_index).performClick();
        assertEquals("ChargingElectricityActivity", opens(view(index, R.id.ll_look)));

        // Recorded dialogs are cleared first, so the wait below can only match a dialog raised
        // after resuming.
        ShadowDialog.reset();
        charge("4101000001000201", 2);
        main.pause().resume();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("您有未支付的充电订单，请先支付", ((TextView) tip.findViewById(R.id.desc)).getText().toString());
        assertEquals("PayFeeActivity", opens(tip.findViewById(R.id.btn_go_pay)));
    }

    /**
     * Logged out, the balance and coupon count read zero. Login, register and setting open
     * directly, and the listed items, the avatar among them, all lead to login.
     */
    @Test
    public void minePageLoggedOutOffersLoginAndGatesItsItems() {
        MainActivity home = home();
        home.findViewById(R.id.btn_mine).performClick();
        idle();
        MineFragment mine = fragment(home, MineFragment.class);
        assertTrue(view(mine, R.id.ll_login).isShown());
        assertEquals("¥0.00", text(mine, R.id.tv_money));
        assertEquals("0张", text(mine, R.id.tv_coupon_num));
        assertEquals("LoginActivity", opens(view(mine, R.id.btn_login)));
        assertEquals("RegisterActivity", opens(view(mine, R.id.btn_register)));
        assertEquals("SettingActivity", opens(view(mine, R.id.si_setting)));
        // Each of these nine views, opened while logged out, must start LoginActivity.
        for (int id : new int[]{R.id.si_car_info, R.id.si_wallet, R.id.si_msg, R.id.si_charging, R.id.si_message_board,
                R.id.si_transaction_details, R.id.tv_balance, R.id.tv_coupon, R.id.civ_head}) {
            assertEquals("LoginActivity", opens(view(mine, id)));
        }
        // Help opens a web page rather than an activity of its own.
        view(mine, R.id.si_help).performClick();
        assertEquals("cdbz.html", next().getStringExtra("url"));
    }

    @Test
    public void minePageLoggedInShowsTheAccountAndOpensEachItem() throws Exception {
        // The avatar is uploaded to the backend's image address and saved as the user's APP_ICON,
        // so the mine page can load it through Picasso.
        String phone = login();
        // The path is relative to the working directory, which must be the module root for the
        // file to be found.
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), new java.io.File("src/main/res/drawable/ggt.png"));
        new OkHttpClient().newCall(new Request.Builder().url(backend.imageUploadUrl()).post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("file", "head.png", png).build()).build()).execute().close();
        post("APP_USER_UPDATE", "{" + token() + ",\"userInfo\":{\"APP_ICON\":\"" + backend.picBaseUrl() + "/head.png\"}}");
        MainActivity home = home();
        home.findViewById(R.id.btn_mine).performClick();
        idle();
        MineFragment mine = fragment(home, MineFragment.class);
        assertFalse(view(mine, R.id.ll_login).isShown());
        assertEquals(phone, text(mine, R.id.tv_tel));
        assertEquals("100.00元", text(mine, R.id.tv_money));
        await(() -> text(mine, R.id.tv_coupon_num).equals("1张"));
        await(() -> { // Picasso hands results over in batches after 200 ms of the host's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) view(mine, R.id.civ_head)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // Each view pairs with the screen at the same index; the phone number and the avatar both
        // open PersonInfoActivity.
        int[] items = {R.id.si_car_info, R.id.si_wallet, R.id.si_msg, R.id.si_charging, R.id.si_message_board,
                R.id.si_transaction_details, R.id.tv_balance, R.id.tv_tel, R.id.civ_head, R.id.si_setting};
        String[] screens = {"IllegalQuery", "MyWallet", "Msg", "ChargeRecord", "MessageBoard", "TransactionDetail",
                "BalanceInquiry", "PersonInfo", "PersonInfo", "Setting"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i] + "Activity", opens(view(mine, items[i])));
        }
        // couponRed is set beforehand to check that opening the coupon page clears it.
        prefs().edit().putBoolean("couponRed", true).commit();
        assertEquals("CouponActivity", opens(view(mine, R.id.tv_coupon)));
        assertFalse(prefs().getBoolean("couponRed", true));
    }

    /**
     * On the map tab the menu opens the mine page as an activity of its own, here logged out, and
     * its back arrow finishes it.
     */
    @Test
    public void mapMenuOpensTheMinePageWhoseBackArrowReturnsToTheMap() {
        MainActivity home = home();
        home.findViewById(R.id.btn_charge).performClick();
        idle();
        view(fragment(home, ChargeFragment.class), R.id.iv_menu).performClick();
        Intent intent = next();
        assertEquals(MineActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the intent the map tab started.
        MineActivity page = Robolectric.buildActivity(MineActivity.class, intent).setup().get();
        assertTrue(page.findViewById(R.id.ll_login).isShown());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * A source 1 push while logged in is stored under the user's id and lights the unread dots on
     * the home tab and on the mine page's message item.
     */
    @Test
    public void pushIsStoredForTheUserAndLightsTheUnreadAndCouponDots() {
        login();
        MainActivity home = home();
        push("{\"MSG_SOURCE\":\"1\",\"NOTICE_TITLE\":\"系统通知\",\"MSG_DETAIL\":\"内容\"}");
        MsgEntity stored = DataSupport.findAll(MsgEntity.class).get(0);
        assertEquals(UserSession.getCustId(), stored.getCUST_ID());
        assertEquals("系统通知", stored.getNOTICE_TITLE());
        main.pause().resume();
        assertTrue(view(fragment(home, HomeFragment.class), R.id.iv_red).isShown());
        home.findViewById(R.id.btn_mine).performClick();
        idle();
        SettingItem msg = (SettingItem) view(fragment(home, MineFragment.class), R.id.si_msg);
        assertEquals(View.VISIBLE, msg.findViewById(R.id.iv_red).getVisibility());

        // A source 5 push sets couponRed, which the wallet shows as a dot on its coupon item.
        push("{\"MSG_SOURCE\":\"5\",\"NOTICE_TITLE\":\"优惠券\",\"MSG_DETAIL\":\"送您一张\"}");
        assertTrue(prefs().getBoolean("couponRed", false));
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.si_coupon).findViewById(R.id.iv_red).getVisibility());
    }

    /**
     * Pile 3 gun 1 is charged and ended unpaid before the pushes.
     */
    @Test
    public void taskPushForAFinishedChargeOpensPayOverTheChargingScreenElseNotifies() throws Exception {
        login();
        charge("4101000001000301", 2);
        // With the charging screen on top, a source 6 push opens payment. With the main screen on
        // top, it raises a 充电结束 notification instead.
        onTop(ChargingElectricityActivity.class);
        push("{\"MSG_SOURCE\":\"6\"}");
        assertEquals("PayFeeActivity", opens(null));
        onTop(MainActivity.class);
        push("{\"MSG_SOURCE\":\"6\"}");
        await(() -> !notifications().isEmpty());
        assertEquals("充电结束", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    // ---- the branches pushes rest on ----

    @Test
    public void pushSourcesDecideWhatIsStoredShownAndRefreshed() throws Exception {
        push("{\"MSG_SOURCE\":\"1\",\"NOTICE_TITLE\":\"无人登录\"}"); // logged out: stored, no dot
        // Sent logged out, the message is stored with an empty CUST_ID.
        assertEquals("", DataSupport.findAll(MsgEntity.class).get(0).getCUST_ID());
        assertFalse(prefs().getBoolean("msgRed", false));

        push("{\"MSG_SOURCE\":\"10\",\"NOTICE_TITLE\":\"活动\",\"MSG_DETAIL\":\"详情\"}"); // notified and kept as a system message
        assertEquals("活动", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Source 10 is stored under source 1 alongside the first message.
        assertEquals("1", DataSupport.findAll(MsgEntity.class).get(1).getMSG_SOURCE());

        login();
        charge("4101000001000401", 1);
        onTop(MainActivity.class);
        push("{\"MSG_SOURCE\":\"8\",\"NOTICE_TITLE\":\"开始充电\",\"MSG_DETAIL\":\"已开始\"}"); // notified, task refreshed, not stored
        await(() -> UserSession.getTask() != null && "1".equals(UserSession.getTask().getTaskType()));
        assertEquals("开始充电", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(2, DataSupport.findAll(MsgEntity.class).size());

        // The sleep and idle give any request this push sets off time to answer, so the null check
        // means nothing was started, not that nothing had started yet.
        onTop(ChargingElectricityActivity.class);
        push("{\"MSG_SOURCE\":\"6\"}"); // still charging: no pay screen
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the message list on top, a source 2 push starts MsgActivity again and sets msgRed.
        onTop(MsgActivity.class);
        push("{\"MSG_SOURCE\":\"2\",\"NOTICE_TITLE\":\"账单\"}"); // the open message list is reopened
        assertEquals("MsgActivity", opens(null));
        assertTrue(prefs().getBoolean("msgRed", false));
    }

    // ---- earlier jobs, reached from the start ----

    @Test
    public void fromTheStartTheMinePageLeadsToLoginThenTheWallet() {
        // The account is only registered here, so the mine page starts logged out and the login
        // runs through the LoginActivity it opens.
        register("13700009999", "abc123");
        MainActivity home = home();
        home.findViewById(R.id.btn_mine).performClick();
        idle();
        MineFragment mine = fragment(home, MineFragment.class);
        view(mine, R.id.btn_login).performClick();
        // The login screen is built from the intent the mine page started.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        ((TextView) login.findViewById(R.id.et_name)).setText("13700009999");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Resuming MainActivity lets the mine page show the account that just logged in.
        main.pause().resume();
        assertEquals("13700009999", text(mine, R.id.tv_tel));
        view(mine, R.id.si_wallet).performClick();
        TextView balance = Robolectric.buildActivity(MyWalletActivity.class, next()).setup().get()
                .findViewById(R.id.si_balance).findViewById(R.id.tv_value);
        // The wallet's balance arrives from the server, starting at 100.00 for a new account.
        await(() -> balance.getText().toString().equals("100.00元"));
    }
}
