/*
 * Robolectric tests of the wallet screens (hub, balance, coupons and transaction list), run
 * against the backend reached through login and post. The call helper sends one request under a
 * code, adds the session's access token when there is one, and gives back the answer body only on
 * success. chargeAndPay chains order start, status polling and balance payment through call, so a
 * test can create billed orders. Each test builds an activity, waits with await for data that
 * loads asynchronously, then checks views read through the text, row and rows helpers, plus the
 * toasts and intents that clicks produce. The paying tests log in first so that call carries a
 * token.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrerex.chargingpile.activity.BalanceInquiryActivity;
import com.welrerex.chargingpile.activity.CouponActivity;
import com.welrerex.chargingpile.activity.MyWalletActivity;
import com.welrerex.chargingpile.activity.TransactionDetailActivity;
import com.welrerex.chargingpile.activity.WebActivity;
import com.welrerex.chargingpile.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WalletTest extends BackendTest {
    /** One request to the stand-in outside the app (the charge the app's pay screens would make); answers the body. */
    private static JsonObject call(String code, String body) throws Exception {
        JsonObject b = JsonParser.parseString(body).getAsJsonObject();
        // The token comes from UserSession, so a request made before login goes out without one.
        if (UserSession.getAccessToken() != null) b.addProperty("access_token", UserSession.getAccessToken());
        JsonObject answer = JsonParser.parseString(post(code, b.toString())).getAsJsonObject();
        // Only result codes "0000" and "2222" count as success; any other code makes call return
        // null, which chargeAndPay's polling loop treats as "not ready yet".
        String res = answer.getAsJsonObject("head").get("resCode").getAsString();
        return res.equals("0000") || res.equals("2222") ? answer.getAsJsonObject("body") : null;
    }

    /** Charges briefly at the seed gun, waits until the order is billed, pays it from the balance. */
    private static void chargeAndPay() throws Exception {
        // The property is set only for the length of one charge and cleared after payment, so
        // later tests in the same JVM do not see it.
        System.setProperty("backend.clockScale", "1000");
        String num = call("APP_ORDER_START", "{GUN_CODE:'4101000001000101',CHARGE_TYPE:'2',PLAN_KWH:'0.5'}")
                .get("ORDER_NUM").getAsString();
        JsonObject soc;
        // Polling keeps going while the status request fails (null) or its body has no ORDER_NUM
        // yet; only then is the order paid from the balance.
        do {
            Thread.sleep(5);
            soc = call("APP_ORDER_SOC", "{ORDER_NUM:'" + num + "'}");
        } while (soc == null || !soc.has("ORDER_NUM"));
        // Empty COUPON_NUM and SUM_PAY_AMOUNT pay without a coupon.
        call("APP_PAY_BALANCE", "{ORDER_NUM:'" + num + "',orderType:'1',COUPON_NUM:'',SUM_PAY_AMOUNT:''}");
        System.clearProperty("backend.clockScale");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // Passing a null convertView makes the adapter build a fresh view for each call, so
        // several rows can be held and compared at once, as the coupon test does with three.
        return list.getAdapter().getView(i, null, list);
    }

    /** Rows of a list, the refresh footer left out. */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // A ListView with footers reports their count in its adapter, so, for example, 4 entries
        // with one footer give 3 rows. A null adapter gives 0, so await can poll before the list
        // is filled.
        return a == null ? 0 : a.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void walletHubShowsBalanceAndUsableCouponsAndOpensItsItems() throws Exception {
        login();
        ActivityController<MyWalletActivity> c = Robolectric.buildActivity(MyWalletActivity.class);
        MyWalletActivity a = c.setup().get();
        // The flag is written after setup, so the pause/resume that follows is what lets the hub
        // pick it up; the red dot is then expected to be visible.
        a.prefs.edit().putBoolean("couponRed", true).apply();
        c.pause().resume();
        View coupon = a.findViewById(R.id.si_coupon);
        // The coupon count arrives asynchronously; waiting on it first means the balance below is
        // also loaded. 100.00 is the balance of the fresh account before any payment.
        await(() -> text(coupon, R.id.tv_value).equals("1张"));
        assertEquals("100.00元", text(a.findViewById(R.id.si_balance), R.id.tv_value));
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.iv_red).getVisibility());

        a.findViewById(R.id.si_recharge).performClick();
        assertEquals("充值功能暂不开放", ShadowToast.getTextOfLatestToast());
        // Recharge only shows a toast and must start no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.si_balance).performClick();
        // getNextStartedActivity removes the intent it returns, so each click below is checked
        // against its own intent.
        assertEquals(BalanceInquiryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.si_transaction_details).performClick();
        assertEquals(TransactionDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        coupon.performClick();
        assertEquals(CouponActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.pause().resume(); // back from the coupons: the red dot is gone
        assertEquals(View.GONE, coupon.findViewById(R.id.iv_red).getVisibility());
    }

    @Test
    public void walletHubLoggedOutShowsNoBalanceNorCount() {
        MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        await(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a.findViewById(R.id.si_balance), R.id.tv_value));
        assertEquals("", text(a.findViewById(R.id.si_coupon), R.id.tv_value));
    }

    @Test
    public void balanceScreenShowsTheStandInsBalance() throws Exception {
        login();
        chargeAndPay();
        BalanceInquiryActivity a = Robolectric.buildActivity(BalanceInquiryActivity.class).setup().get();
        // The balance is read straight from the backend after paying. Asserting on that string
        // keeps the test independent of the exact price charged.
        String balance = call("APP_USER_MSG", "{}").get("ACCT_BALANCE").getAsString();
        assertNotEquals("100.00", balance);
        // The screen shows the balance only after UserSession has been updated, so the test waits
        // for that before letting the animation run.
        await(() -> balance.equals(UserSession.getUserInfo().getACCT_BALANCE()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the count-up animation
        assertEquals(balance + "元", text(a, R.id.tv_mybalence));

        a.findViewById(R.id.btn_recharge).performClick();
        assertEquals("充值功能暂不开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void couponsTellStatesApartAndOpenTheRules() throws Exception {
        login();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_coupon);
        await(() -> rows(list) == 3);
        // The rows are expected in the order the account's data gives: usable, used, expired.
        View usable = row(list, 0), used = row(list, 1), expired = row(list, 2);
        assertEquals("抵用券", text(usable, R.id.coupon_name));
        assertEquals("5.00", text(usable, R.id.coupon_fee));
        assertEquals("2024-01-01至2099-12-31", text(usable, R.id.coupon_time));
        assertEquals(View.GONE, usable.findViewById(R.id.coupon_outtime).getVisibility());
        assertEquals("已使用", text(used, R.id.coupon_outtime));
        assertEquals("已过期", text(expired, R.id.coupon_outtime));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.coupon_outtime).getVisibility());
        int usableColor = ((TextView) usable.findViewById(R.id.coupon_time)).getCurrentTextColor();
        int usedColor = ((TextView) used.findViewById(R.id.coupon_time)).getCurrentTextColor();
        // Used and expired coupons share one date colour that differs from the usable one; only
        // the used and usable backgrounds are checked.
        assertNotEquals(usedColor, usableColor);
        assertEquals(usedColor, ((TextView) expired.findViewById(R.id.coupon_time)).getCurrentTextColor());
        assertEquals(R.drawable.yhq_01, shadowOf(usable.findViewById(R.id.layout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.yhq_02, shadowOf(used.findViewById(R.id.layout).getBackground()).getCreatedFromResId());

        assertEquals(View.VISIBLE, a.findViewById(R.id.pull_to_refresh_loadmore_text).getVisibility()); // a short page is the last

        a.findViewById(R.id.btn_right).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The rules page is passed as an asset name, not a full URL.
        assertEquals("czdlb.html", web.getStringExtra("url"));
        // AssetManager.open throws if the file is absent, so this proves the page ships with the
        // app.
        a.getAssets().open("czdlb.html").close();
    }

    @Test
    public void transactionDetailsShowAPaymentAndPageOn() throws Exception {
        login();
        // With 16 payments, a first page of 15 rows leaves exactly 1 entry for the second page.
        for (int i = 0; i < 16; i++) {
            chargeAndPay();
        }
        // Fetching one entry from the start gives the log that should fill the first row.
        JsonObject log = call("APP_MYSERVER_CONSUME_LOG", "{startNum:0,pageSize:1}")
                .getAsJsonArray("consumeLogs").get(0).getAsJsonObject();
        TransactionDetailActivity a = Robolectric.buildActivity(TransactionDetailActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_coupon);
        await(() -> rows(list) == 15);
        assertEquals(View.GONE, a.findViewById(R.id.pull_to_refresh_loadmore_text).getVisibility()); // a full page may have more
        View first = row(list, 0);
        assertEquals("充电消费", text(first, R.id.tv_transdesc_name));
        assertEquals(log.get("PAY_DATE").getAsString(), text(first, R.id.tv_transdesc_time));
        // The fee is shown with two decimals, e.g. an amount of 1.5 must read "1.50".
        assertEquals(String.format("%.2f", log.get("TRANSACTION_AMOUNT").getAsFloat()), text(first, R.id.tv_transdesc_fee));

        list.setSelection(list.getAdapter().getCount() - 1); // at its end with no pull: no page is asked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The count is unchanged, so scrolling to the end alone loaded nothing.
        assertEquals(15, rows(list));
        pullUp(list); // the second page is added
        // 15 + 1 = 16, the whole history.
        await(() -> rows(list) == 16);
        pullUp(list); // no third page: the footer says so and nothing is asked
        assertEquals(View.VISIBLE, a.findViewById(R.id.pull_to_refresh_loadmore_text).getVisibility());
        // Still 16 after the second pull-up: no third page was added.
        assertEquals(16, rows(list));
    }
}
