/*
 * Drives the charging screens end to end under Robolectric: the station's gun list, reservations,
 * typing or scanning a pile code, the charge modes, the live charging screen, charge records,
 * payment and recharge. Raw requests go through call, which wraps each body with the session's
 * access token and returns only the answer's body object. loadTask copies the server's current
 * task into UserSession, where the screens read it. Most tests log in first because the screens
 * and calls rely on that token. Tests that need a finished charge raise the backend.clockScale
 * system property while the charge runs, and normalClock clears it after every test.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrerex.chargingpile.activity.ChargeActivity;
import com.welrerex.chargingpile.activity.ChargeRecordActivity;
import com.welrerex.chargingpile.activity.ChargeSettingActivity;
import com.welrerex.chargingpile.activity.ChargingElectricityActivity;
import com.welrerex.chargingpile.activity.InputCodeActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.activity.PayFeeActivity;
import com.welrerex.chargingpile.activity.PayResultDetailActivity;
import com.welrerex.chargingpile.activity.PileDetailActivity;
import com.welrerex.chargingpile.activity.ScanCodeActivity;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.bean.MyCoupon;
import com.welrerex.chargingpile.bean.PileHeadEntity;
import com.welrerex.chargingpile.bean.TaskEntity;
import com.welrerex.chargingpile.session.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

public class ChargingTest extends BackendTest {
    /**
     * Puts a pile number and a gun number, zero-padded to four and two digits, after a fixed
     * ten-digit prefix. For example, gun(3, 1) gives 4101000001000301 and gun(10, 2) gives
     * 4101000001001002.
     */
    private static String gun(int pile, int n) {
        return String.format("4101000001%04d%02d", pile, n);
    }

    /**
     * Runs after every test, even a failed one, so a clock scale left set by unpaidOrder or by a
     * test body cannot reach the next test. System properties are shared across the whole JVM.
     */
    @After
    public void normalClock() {
        System.clearProperty("backend.clockScale");
    }

    /**
     * The body is pasted straight after the token member, so it must be empty or start with a
     * comma, as in ",\"ORDER_NUM\":...". The answer's envelope is dropped, and getJSONObject
     * throws when the answer carries no body.
     */
    private static JSONObject call(String code, String body) throws Exception {
        JSONObject answer = new JSONObject(post(code, "{\"access_token\":\"" + UserSession.getAccessToken() + "\"" + body + "}"));
        return answer.getJSONObject("body");
    }

    /**
     * Stores the fetched task in UserSession, the same place the screens read it. Tests call this
     * after server-side changes the app did not make itself, so that screens such as
     * PayFeeActivity or setting(null) see that order.
     */
    private static TaskEntity loadTask() throws Exception {
        TaskEntity task = new Gson().fromJson(call("APP_USER_TASK", "").toString(), TaskEntity.class);
        UserSession.setTask(task);
        return task;
    }

    /** A charge on this gun run for simSeconds of the stand-in's clock, then stopped and billed: an unpaid order. */
    private static JSONObject unpaidOrder(String gun, long realMs) throws Exception {
        // The scale is held only between the start and the clearing below, so realMs of sleep
        // covers the whole charge and everything after this helper runs at normal speed.
        System.setProperty("backend.clockScale", "2000");
        JSONObject order = call("APP_ORDER_START", ",\"GUN_CODE\":\"" + gun + "\",\"CHARGE_TYPE\":\"1\"");
        Thread.sleep(realMs);
        call("APP_ORDER_ENDCHARGE", ",\"ORDER_NUM\":\"" + order.getString("ORDER_NUM") + "\"");
        // The short pause lets the end-charge show up in the task before it is read. loadTask then
        // leaves the unpaid order in UserSession, where PayFeeActivity and the callers read it.
        Thread.sleep(30);
        loadTask();
        System.clearProperty("backend.clockScale");
        return order;
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if it is
     * not in that view tree.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The Activity and Dialog overloads search their window's decor view, so they find views
     * anywhere in the window.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /**
     * Used for toasts raised when a network answer arrives rather than during the click. Only the
     * latest toast is compared, so a matching toast still on top from an earlier step satisfies it
     * at once.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Takes the next started intent recorded for this activity, so each call consumes one intent
     * and calls must follow the order the screen starts them in. If nothing was started, the
     * intent is null and the check throws a NullPointerException.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Gives the latest dialog Robolectric has recorded. If a step shows no new dialog, an older
     * one from the same test comes back.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Counts data rows only: the adapter's count includes header and footer views, so those are
     * subtracted. A list with one header, 15 items and one footer has a count of 17 and gives 15.
     * With no adapter yet it gives 0, so await can poll before the first answer arrives.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds row i anew through the adapter, offset past the headers, instead of reading an
     * on-screen child. This works for rows that are not laid out, and clicks on the returned view
     * reach whatever listeners the adapter set on it.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs whatever falls due, which is how
     * delayed posts and timers fire in these tests.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Opens station 1's detail screen, carrying the title and address it displays, and runs the
     * activity through setup.
     */
    private static PileDetailActivity station() {
        PileHeadEntity head = new PileHeadEntity();
        head.setTitle("金水路自营充电站");
        head.setAddress("郑州市金水区金水路100号");
        head.setStationId("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PileDetailActivity.class).putExtra("head", head);
        return Robolectric.buildActivity(PileDetailActivity.class, i).setup().get();
    }

    /**
     * With a null gunCode no extra is passed, and the screen takes its gun from the reserved task
     * in UserSession. aReservationStartsChargingOrIsCancelled shows it displaying the booked
     * gun(3, 1).
     */
    private static ChargeSettingActivity setting(String gunCode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChargeSettingActivity.class);
        if (gunCode != null) i.putExtra("GUN_CODE", gunCode);
        return Robolectric.buildActivity(ChargeSettingActivity.class, i).setup().get();
    }

    /**
     * The first page holds 15 guns and a pull-up adds more, up to 20. The refresh listener is
     * called directly, and a refresh takes the list back to the first 15.
     */
    @Test
    public void stationDetailListsGunsPagesAndRefreshes() throws Exception {
        PileDetailActivity a = station();
        ListView list = a.findViewById(R.id.lv_list);
        // Waiting on the fast-charge count as well makes sure the station summary has arrived, not
        // just the list.
        await(() -> rows(list) == 15 && text(a, R.id.tv_fast_charge_sum).startsWith("空闲"));
        assertEquals("郑州市金水区金水路100号", text(a, R.id.tv_address));
        // The count row alternates labels and values, so children 0 and 2 are the fast and slow
        // labels.
        ViewGroup counts = (ViewGroup) a.findViewById(R.id.tv_fast_charge_sum).getParent();
        assertEquals("快充：", ((TextView) counts.getChildAt(0)).getText().toString());
        assertEquals("慢充：", ((TextView) counts.getChildAt(2)).getText().toString());
        View first = row(list, 0);
        assertEquals("1", text(first, R.id.no));
        // Row 0 is pile 1 gun 1, shown as the four-digit pile number followed by the two-digit gun
        // number.
        assertEquals("编号：000101", text(first, R.id.tv_num));
        assertEquals("空闲", text(first, R.id.tv_state));
        assertEquals("预约", text(first, R.id.btn_look));
        pullUp(list);
        await(() -> rows(list) == 20);
        list.setSelection(0);
        idleFor(100);

        // SwipeRefreshLayout keeps its listener in the private field mListener; this reflection
        // stops working if the library renames that field.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_layout))).onRefresh();
        await(() -> rows(list) == 15);
    }

    /**
     * Logged out, the button leads to login. Logged in, pile 5 refuses bookings, pile 2 asks for
     * confirmation, and once booked the same row goes to the charge setting, while a second gun is
     * refused with the task's own text.
     */
    @Test
    public void reservingAGunNeedsALoginAndAConfirmation() throws Exception {
        PileDetailActivity a = station();
        ListView list = a.findViewById(R.id.lv_list);
        await(() -> rows(list) == 15);
        // Rows run two guns per pile, so row 2 is pile 2 gun 1 and row 8 is pile 5 gun 1.
        row(list, 2).findViewById(R.id.btn_look).performClick();
        next(a, LoginActivity.class);

        login();
        // A fresh activity is opened so that its rows are built with the session logged in.
        PileDetailActivity b = station();
        ListView list2 = b.findViewById(R.id.lv_list);
        await(() -> rows(list2) == 15);
        row(list2, 8).findViewById(R.id.btn_look).performClick(); // pile 5 takes no reservations
        assertEquals("该电枪不支持预约服务", ShadowToast.getTextOfLatestToast());
        row(list2, 2).findViewById(R.id.btn_look).performClick();
        assertTrue(text(dialog(), R.id.tv_detail).contains("0002充电桩01充电枪"));
        dialog().findViewById(R.id.confirm).performClick();
        awaitToast("预约成功");
        // Across these tests the task type reads 0 for none, 1 for charging, 2 for a reservation
        // and 3 for an unpaid order.
        assertEquals("2", UserSession.getTask().getTaskType());
        await(() -> rows(list2) == 15 && "被我预约".equals(text(row(list2, 2), R.id.tv_state)));
        row(list2, 2).findViewById(R.id.btn_look).performClick();
        next(b, ChargeSettingActivity.class);

        row(list2, 3).findViewById(R.id.btn_look).performClick();
        // The refusal text is whatever isCanReservation returns on the task, so the test compares
        // with that rather than a fixed string.
        assertEquals(UserSession.getTask().isCanReservation(), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first booking, pile 3 gun 1, is started from the setting screen; the second, pile 3 gun
     * 2, is cancelled there.
     */
    @Test
    public void aReservationStartsChargingOrIsCancelled() throws Exception {
        login();
        call("APP_ORDER_APPOINTMENT", ",\"GUN_CODE\":\"" + gun(3, 1) + "\",\"GUN_TYPE\":\"1\"");
        loadTask();
        ChargeSettingActivity a = setting(null);
        assertEquals("编号0003充电桩01充电枪", text(a, R.id.pilenum));
        a.findViewById(R.id.btn_start_charge).performClick();
        // The setting screen finishes with RESULT_OK and opens the charging screen for the order
        // ID held in the session task.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent charging = next(a, ChargingElectricityActivity.class);
        assertEquals(String.valueOf(UserSession.getTask().getMyOrder().getORDER_ID()), charging.getStringExtra("ORDER_ID"));
        // Reloading the task shows the booking has turned into a charge.
        assertEquals("1", loadTask().getTaskType());

        login();
        call("APP_ORDER_APPOINTMENT", ",\"GUN_CODE\":\"" + gun(3, 2) + "\",\"GUN_TYPE\":\"1\"");
        loadTask();
        ChargeSettingActivity b = setting(null);
        b.findViewById(R.id.btn_cancleyue).performClick();
        assertEquals("是否取消预约单", text(dialog(), R.id.desc));
        // The dialog's btn_go_pay confirms the cancellation.
        dialog().findViewById(R.id.btn_go_pay).performClick();
        awaitToast("预约订单取消成功");
        // The screen is already finishing when the toast shows, and the session task reads 0
        // without a loadTask, so the screen updates UserSession itself.
        assertTrue(b.isFinishing());
        assertEquals("0", UserSession.getTask().getTaskType());
    }

    /**
     * An empty code is refused at once, 123 gets an answer but opens nothing, and a real gun code
     * finishes the screen and passes the code on. The scanner does the same after s.a receives a
     * code, and its bottom hint leads to the typing screen.
     */
    @Test
    public void aPileCodeTypedOrScannedOpensTheChargeSetting() {
        login();
        InputCodeActivity a = Robolectric.buildActivity(InputCodeActivity.class).setup().get();
        a.findViewById(R.id.btn_submit_code).performClick();
        assertEquals("编码不能为空，请输入", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_code)).setText("123");
        a.findViewById(R.id.btn_submit_code).performClick();
        // Waits until another toast replaces the empty-code one, so the request for 123 has been
        // answered before the check that nothing opened.
        await(() -> !"编码不能为空，请输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.edit_code)).setText(gun(4, 1));
        a.findViewById(R.id.btn_submit_code).performClick();
        await(a::isFinishing);
        assertEquals(gun(4, 1), next(a, ChargeSettingActivity.class).getStringExtra("GUN_CODE"));

        ScanCodeActivity s = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        s.a(gun(4, 2));
        await(s::isFinishing);
        assertEquals(gun(4, 2), next(s, ChargeSettingActivity.class).getStringExtra("GUN_CODE"));
        ScanCodeActivity t = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        t.findViewById(R.id.capture_bottom_hint).performClick();
        next(t, InputCodeActivity.class);
    }

    /**
     * Five rounds, each on a fresh login and its own gun: pile = 6 + m / 2 and gun = m % 2 + 1
     * give 6/1, 6/2, 7/1, 7/2 and 8/1.
     */
    @Test
    public void eachChargeModeStartsCharging() throws Exception {
        // Each pair is a mode button and the child to click in that mode's group, with -1 when
        // nothing more is clicked. The types entry at the same index is the CHARGE_TYPE the server
        // must record.
        int[][] modes = {{R.id.sc_full, -1}, {R.id.sc_degree, 0}, {R.id.sc_money, 0}, {R.id.sc_time, 0}, {R.id.sc_degree, 5}};
        String[] types = {"1", "2", "3", "4", "2"};
        for (int m = 0; m < modes.length; m++) {
            login();
            ChargeSettingActivity a = setting(gun(6 + m / 2, m % 2 + 1));
            a.findViewById(modes[m][0]).performClick();
            // Rounds 1 and 4 use the degree group and rounds 2 and 3 the money and time groups. In
            // round 4, child 5 of the degree group opens an input dialog, which receives 15.
            if (modes[m][1] >= 0) {
                ViewGroup group = a.findViewById(R.id.group_degree);
                if (m == 2) group = a.findViewById(R.id.group_money);
                if (m == 3) group = a.findViewById(R.id.group_time);
                group.getChildAt(modes[m][1]).performClick();
            }
            if (m == 4) {
                ((EditText) dialog().findViewById(R.id.et_input)).setText("15");
                dialog().findViewById(R.id.confirm).performClick();
            }
            a.findViewById(R.id.btn_start_charge).performClick();
            await(a::isFinishing);
            next(a, ChargingElectricityActivity.class);
            // The first order in the list is taken as the one just started. In the money round,
            // preset 0 is recorded as a planned 10.00.
            JSONObject order = call("APP_ORDER_LIST", ",\"startNum\":0,\"pageSize\":15").getJSONArray("myOrders").getJSONObject(0);
            assertEquals(types[m], order.getString("CHARGE_TYPE"));
            if (m == 2) assertEquals("10.00", order.getString("PLAN_AMOUNT"));
        }
    }

    /**
     * Starts a full charge on pile 10 gun 1 through the server, opens the charging screen for it,
     * waits for live figures, then ends the charge from the screen and checks it moves on to
     * payment.
     */
    @Test
    public void chargingShowsProgressStopsAndGoesToPay() throws Exception {
        login();
        JSONObject order = call("APP_ORDER_START", ",\"GUN_CODE\":\"" + gun(10, 1) + "\",\"CHARGE_TYPE\":\"1\"");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChargingElectricityActivity.class)
                .putExtra("ORDER_NUM", order.getString("ORDER_NUM")).putExtra("ORDER_ID", order.getString("ORDER_ID"));
        ChargingElectricityActivity a = Robolectric.buildActivity(ChargingElectricityActivity.class, i).setup().get();
        // 通讯中 shows before any charge data; the end button stays hidden until data arrives.
        await(() -> text(a, R.id.charge_ing).startsWith("通讯中"));
        View end = a.findViewById(R.id.btn_end_charge);
        // From here the clock scale is 200, and each poll also moves the main looper 5 s so the
        // screen's timed refreshes fire.
        System.setProperty("backend.clockScale", "200");
        await(() -> { idleFor(5000); return end.getVisibility() == View.VISIBLE; });
        assertTrue(text(a, R.id.cdl).endsWith("度"));
        assertTrue(text(a, R.id.dfje).endsWith("元"));
        // The pile number shown is the gun code 4101000001001001 with its two-digit gun number
        // dropped.
        await(() -> text(a, R.id.pilenum).equals("41010000010010"));

        // The activity manager reports the charging screen as the running top activity, as it
        // would be on a device while the user watches it.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(a, ChargingElectricityActivity.class);
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        end.performClick();
        assertEquals("是否结束充电", text(dialog(), R.id.desc));
        dialog().findViewById(R.id.btn_go_pay).performClick();
        // After confirming, the button hides. Further looper time then lets the screen finish and
        // open payment with isToast set to true.
        await(() -> end.getVisibility() == View.GONE);
        await(() -> { idleFor(5000); return a.isFinishing(); });
        assertTrue(next(a, PayFeeActivity.class).getBooleanExtra("isToast", false));
    }

    /**
     * A short charge on pile 10 gun 2 is ended unpaid, so the record list holds just that order
     * with its unpaid mark and a pay button.
     */
    @Test
    public void chargeRecordsExpandADetailAndGoPay() throws Exception {
        login();
        JSONObject order = unpaidOrder(gun(10, 2), 300);
        ChargeRecordActivity a = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_coupon);
        // rows counts adapter data; getChildCount above 1 waits until that row is laid out
        // together with at least one other child of the list.
        await(() -> rows(list) == 1 && list.getChildCount() > 1);
        View item = list.getChildAt(0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.un_pay).getVisibility());
        item.findViewById(R.id.btn_desc).performClick();
        // Expanding loads the order's fee lines, four of them with 电费 first. Each check calls
        // getChildAt(0) again so it reads the row as it is now.
        await(() -> list.getChildAt(0).findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE
                && ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_item)).getChildCount() == 4);
        assertEquals("电费", text(((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_item)).getChildAt(0), R.id.name));
        list.getChildAt(0).findViewById(R.id.btn_gopay).performClick();
        Intent pay = next(a, PayFeeActivity.class);
        assertEquals(order.getString("ORDER_NUM"), pay.getStringExtra("ORDER_NUM"));
        assertEquals(order.getString("ORDER_ID"), pay.getStringExtra("ORDER_ID"));
    }

    /**
     * The first order is paid by balance with the 5 元 coupon. The second is too small for the
     * coupon. Then a detail and coupon are replayed whose discounted price equals the balance.
     */
    @Test
    public void balancePaysWithTheCouponAndShowsTheResult() throws Exception {
        login();
        JSONObject order = unpaidOrder(gun(5, 2), 300);
        // FACT_AMOUNT is the price before the coupon, and the screen shows it less 5: an amount of
        // 12.34 gives ¥7.34.
        double amount = Double.parseDouble(loadTask().getMyOrder().getFACT_AMOUNT());
        PayFeeActivity a = Robolectric.buildActivity(PayFeeActivity.class).setup().get();
        String due = String.format("¥%.2f", amount - 5);
        ViewGroup rows = a.findViewById(R.id.ll_content);
        // Five content rows means the coupon row is present; the small order below shows four.
        await(() -> due.equals(text(a, R.id.totlefee)) && rows.getChildCount() == 5);
        // The order detail arriving after the coupon keeps the coupon and the discounted amount.
        ChargeRecordDetailEntity detail = new Gson().fromJson(
                call("APP_ORDER_LIST_REL", ",\"ORDER_ID\":\"" + order.getString("ORDER_ID") + "\"").toString(), ChargeRecordDetailEntity.class);
        // Message 1201 carries the order detail into the screen's handler as an answer would.
        // idleFor(10) lets the main looper deliver it.
        a.handler.obtainMessage(1201, detail).sendToTarget();
        idleFor(10);
        assertEquals(due, text(a, R.id.totlefee));
        assertEquals("优惠券", text(rows.getChildAt(3), R.id.name));

        a.findViewById(R.id.btn_pay).performClick();
        awaitToast("支付成功");
        Intent result = next(a, PayResultDetailActivity.class);
        assertEquals(0, result.getIntExtra("payType", -1));
        PayResultDetailActivity r = Robolectric.buildActivity(PayResultDetailActivity.class, result).setup().get();
        await(() -> text(r, R.id.totlefee2).equals(String.format("余额支付%.2f元", amount - 5)));
        // The balance starts at 100.00 and loses amount − 5, so for 12.34 it ends at 92.66.
        assertEquals(String.format("%.2f", 100 - amount + 5), call("APP_USER_MSG", "").getString("ACCT_BALANCE"));

        login(); // a few minutes at 7 kW cost less than the 5 元 coupon, which is then not offered
        // 100 ms at scale 2000 gives a bill small enough to fall below the coupon.
        JSONObject smallOrder = unpaidOrder(gun(8, 2), 100);
        String full = String.format("¥%.2f", Double.parseDouble(UserSession.getTask().getMyOrder().getFACT_AMOUNT()));
        PayFeeActivity small = Robolectric.buildActivity(PayFeeActivity.class).setup().get();
        ViewGroup smallRows = small.findViewById(R.id.ll_content);
        await(() -> full.equals(text(small, R.id.totlefee)) && smallRows.getChildCount() == 4);
        Thread.sleep(200); // the coupon answer, had there been one, is in by now
        idleFor(10);
        assertEquals(full, text(small, R.id.totlefee));
        assertEquals(4, smallRows.getChildCount());

        // a coupon taking an amount float cannot hold down to just the balance: the balance pays
        ChargeRecordDetailEntity odd = new Gson().fromJson(
                call("APP_ORDER_LIST_REL", ",\"ORDER_ID\":\"" + smallOrder.getString("ORDER_ID") + "\"").toString(), ChargeRecordDetailEntity.class);
        odd.getMyOrder().setFACT_AMOUNT("30.10");
        UserSession.getUserInfo().setACCT_BALANCE("25.10");
        // 1201 delivers the altered detail and then 1200 a coupon of type 1 worth 5: 30.10 less 5
        // is the 25.10 now set as the session balance.
        small.handler.obtainMessage(1201, odd).sendToTarget();
        small.handler.obtainMessage(1200, new Gson().fromJson("{COUPON_NUM:'c',DISCOUNT_TYPE:'1',DISCOUNT_VALUE:5}", MyCoupon.class)).sendToTarget();
        idleFor(10);
        // The due amount and the balance line both read 25.10.
        assertEquals("¥25.10", text(small, R.id.totlefee));
        assertEquals("余额：25.10元", text(small, R.id.tv_balance));
    }

    /**
     * A 1700 ms charge is billed and paid from the balance to bring it down, then a 2500 ms charge
     * leaves an order the remaining balance cannot cover.
     */
    @Test
    public void lowBalanceAndThirdPartyPaymentsLeaveTheOrderUnpaid() throws Exception {
        login();
        JSONObject big = unpaidOrder(gun(1, 2), 1700);
        // COUPON_NUM is sent empty, so the whole bill comes off the balance.
        call("APP_PAY_BALANCE", ",\"ORDER_NUM\":\"" + big.getString("ORDER_NUM") + "\",\"orderType\":\"1\",\"COUPON_NUM\":\"\"");
        logIn(UserSession.getUserInfo().getCUST_ACCT(), "abc123");
        unpaidOrder(gun(9, 2), 2500);
        PayFeeActivity a = Robolectric.buildActivity(PayFeeActivity.class).setup().get();
        await(() -> text(a, R.id.tv_balance).startsWith("余额不足"));
        // Tapping the short balance leaves no method chosen, which gives the choose-a-method
        // toast.
        a.findViewById(R.id.rl_blance).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // In turn, Alipay is cancelled, WeChat is reported not installed, and the last option
        // starts no screen within 300 ms of looper time.
        a.findViewById(R.id.rl_ali).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        awaitToast("支付取消");
        a.findViewById(R.id.rl_wx).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_yi).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        idleFor(300);
        assertNull(shadowOf(a).getNextStartedActivity());
        // After every attempt the order is still unpaid.
        assertEquals("3", loadTask().getTaskType());
    }

    /**
     * An empty amount, then 0, are refused in turn, and no payment method is chosen at first.
     */
    @Test
    public void rechargeChecksTheAmountAndStaysUnpaid() throws Exception {
        login();
        ChargeActivity a = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        EditText money = a.findViewById(R.id.et_input_money);
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("输入金额有误", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
        // The field itself trims the third decimal as it is typed, turning 12.345 into 12.34.
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_ali).performClick();
        a.findViewById(R.id.btn_pay).performClick();
        awaitToast("支付取消");
        // The balance stays at its starting 100.00 because the Alipay flow was cancelled.
        assertEquals("100.00", call("APP_USER_MSG", "").getString("ACCT_BALANCE"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * The session task is set by hand to reach the setting screen's routing: type 3 goes to the
     * records and type 1 to the charging screen. A closed order then makes the charging screen
     * finish by itself.
     */
    @Test
    public void chargeSettingRoutesBusyTasksAndAClosedOrderClosesTheChargingScreen() throws Exception {
        login();
        ChargeSettingActivity a = setting(gun(9, 1));
        // Only taskType is filled in, which is enough for the start button's checks.
        UserSession.setTask(new Gson().fromJson("{\"taskType\":\"3\"}", TaskEntity.class));
        a.findViewById(R.id.btn_start_charge).performClick();
        assertEquals("您有未支付订单，请先去支付", ShadowToast.getTextOfLatestToast());
        next(a, ChargeRecordActivity.class);
        UserSession.setTask(new Gson().fromJson("{\"taskType\":\"1\"}", TaskEntity.class));
        a.findViewById(R.id.btn_start_charge).performClick();
        assertEquals("您有充电任务", ShadowToast.getTextOfLatestToast());
        next(a, ChargingElectricityActivity.class);

        // GUN_TYPE 3 is booked on pile 9 gun 1 and then closed on the server, and the session task
        // is cleared before the charging screen opens.
        JSONObject order = call("APP_ORDER_APPOINTMENT", ",\"GUN_CODE\":\"" + gun(9, 1) + "\",\"GUN_TYPE\":\"3\"");
        call("APP_ORDER_CLOSED", ",\"ORDER_ID\":\"" + order.getString("ORDER_ID") + "\"");
        UserSession.setTask(null);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChargingElectricityActivity.class)
                .putExtra("ORDER_NUM", order.getString("ORDER_NUM")).putExtra("ORDER_ID", order.getString("ORDER_ID"));
        // Opened for that closed order, the charging screen finishes without any click.
        ChargingElectricityActivity c = Robolectric.buildActivity(ChargingElectricityActivity.class, i).setup().get();
        await(c::isFinishing);
    }
}
