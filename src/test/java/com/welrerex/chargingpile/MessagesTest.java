/*
 * Exercises the app's message center, feedback form, settings, contact-us and update screens under
 * Robolectric, using login, post, await, pullUp and backend inherited from BackendTest. Messages
 * are seeded straight into LitePal storage through msg, stamped with whatever customer id
 * UserSession holds at that moment, so tests log in first to make them the user's own. Each test
 * opens an activity with open, drives taps on list rows or dialog items, and checks what was
 * started through next, which consumes the activity's queue of started intents. The shared
 * preferences file "config" carries keys such as msgRed, CUST_PWD and apk, which the app writes
 * and the assertions read.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrerex.chargingpile.activity.AboutUsActivity;
import com.welrerex.chargingpile.activity.ChargeSettingActivity;
import com.welrerex.chargingpile.activity.ContactUsActivity;
import com.welrerex.chargingpile.activity.CouponActivity;
import com.welrerex.chargingpile.activity.MessageBoardActivity;
import com.welrerex.chargingpile.activity.MsgActivity;
import com.welrerex.chargingpile.activity.MsgDetailActivity;
import com.welrerex.chargingpile.activity.SettingActivity;
import com.welrerex.chargingpile.activity.UpdatePwdActivity;
import com.welrerex.chargingpile.activity.WebActivity;
import com.welrerex.chargingpile.bean.MsgEntity;
import com.welrerex.chargingpile.controller.TaskController;
import com.welrerex.chargingpile.session.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MessagesTest extends BackendTest {

    /** Saves a message as PushReceiver does: for the session's CUST_ID, with a send date. */
    private static void msg(String source, String title, String detail, String url, String orderNum) {
        MsgEntity m = new MsgEntity();
        m.setMSG_SOURCE(source);
        m.setNOTICE_TITLE(title);
        m.setMSG_DETAIL(detail);
        m.setNOTICE_URL(url);
        m.setORDER_NUM(orderNum);
        // CUST_ID is read when msg is called, so a test can switch the session id around one call
        // to store a message for another customer.
        m.setCUST_ID(UserSession.getCustId());
        // A fixed send date lets the row's time text be asserted verbatim.
        m.setSEND_DATE("2024-05-01 10:00:00");
        m.save();
    }

    private static <T extends Activity> T open(Class<T> c) {
        // setup() runs create, start and resume, so views and the list adapter exist before the
        // test touches them.
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // Footer views are subtracted so only message rows count; with one footer, an adapter
        // count of 31 gives 30 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Passing no recycled view builds a fresh row from the adapter's current data, whether or
        // not the ListView has laid it out.
        return list.getAdapter().getView(i, null, list);
    }

    private static void tap(ListView list, int i) {
        // Position and id are both i, which is what the item click listener receives.
        list.performItemClick(row(list, i), i, i);
    }

    private static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each start is checked once
        // and in order; if nothing was started it yields null and the next line throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock so delayed posts, such as a finish scheduled after 1.5
        // s, actually run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Picks an item of the list dialog (DialogManager.showList) the activity shows. */
    private static void pickFromList(FragmentActivity a, int i) {
        // Idling first lets the fragment transaction that shows the dialog commit, otherwise the
        // lookup by tag "list" finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("list")).getDialog();
        ListView lv = d.findViewById(R.id.lv_list);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static List<MsgEntity> stored() {
        return DataSupport.where("CUST_ID = ?", UserSession.getCustId()).find(MsgEntity.class);
    }

    @Test
    public void messagesListByTypeWithReadStateAndDetail() {
        login();
        // Set beforehand so the test can see that opening the message list clears it.
        prefs().edit().putBoolean("msgRed", true).apply();
        msg("1", "系统维护通知", " 今晚22点系统维护。 ", null, null);
        msg("2", null, "支付成功", null, null);
        msg("3", null, "预约成功", null, "X");
        msg("4", null, "充值成功", null, null);
        msg("5", null, "获得优惠券", null, null);
        MsgActivity a = open(MsgActivity.class);
        ListView list = a.findViewById(R.id.lv_coupon);
        assertEquals(5, rows(list));
        assertFalse(prefs().getBoolean("msgRed", true));
        assertEquals("全部删除", text(a.getWindow().getDecorView(), R.id.btn_right));
        // Rows come newest first, so the source 5 message stored last is row 0 and source 1 is row
        // 4.
        String[] names = {"优惠消息", "充值消息", "预约消息", "支付消息", "系统消息"};
        int unread = a.getColor(R.color.head_font_color), read = a.getColor(R.color.msg_readed);
        // Index i of colors matches row i: rows 1 and 3 (sources 4 and 2) are expected in the read
        // colour before any tap.
        int[] colors = {unread, read, unread, read, unread};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], text(row(list, i), R.id.tv_name));
            assertEquals(colors[i], ((TextView) row(list, i).findViewById(R.id.tv_desc)).getCurrentTextColor());
        }
        // For a system message tv_desc shows the title, not the detail.
        assertEquals("系统维护通知", text(row(list, 4), R.id.tv_desc));
        assertEquals("2024-05-01 10:00:00", text(row(list, 4), R.id.tv_time));

        // Tapping the system row marks it read in both the visible row and storage.
        tap(list, 4);
        assertEquals(read, ((TextView) row(list, 4).findViewById(R.id.tv_desc)).getCurrentTextColor());
        assertEquals(1, DataSupport.where("MSG_SOURCE = ?", "1").find(MsgEntity.class).get(0).getIS_READ());
        Intent detail = next(a, MsgDetailActivity.class);
        MsgDetailActivity d = Robolectric.buildActivity(MsgDetailActivity.class, detail).setup().get();
        assertEquals("系统维护通知", text(d.getWindow().getDecorView(), R.id.tv_title));
        // The detail appears with its outer spaces trimmed and two full-width spaces in front.
        assertEquals("　　今晚22点系统维护。", text(d.getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void aTapOpensWhatTheSourceNames() throws Exception {
        login();
        msg("5", null, "获得优惠券", null, null);
        msg("1", "活动", "详情", "www.example.com/a", null);
        msg("1", "活动", "详情", "http://example.com/a", null);
        msg("3", null, "预约成功", null, "NOT-MINE");
        // Built without an explicit intent and kept as a controller so newIntent can be delivered
        // later.
        ActivityController<MsgActivity> c = Robolectric.buildActivity(MsgActivity.class).setup();
        MsgActivity a = c.get();
        ListView list = a.findViewById(R.id.lv_coupon);
        tap(list, 0);
        assertEquals("预约已过期", ShadowToast.getTextOfLatestToast()); // no reservation in the session task
        tap(list, 1);
        // Row 1 holds the http url, which reaches WebActivity unchanged.
        assertEquals("http://example.com/a", next(a, WebActivity.class).getStringExtra("url"));
        tap(list, 2);
        // Row 2 holds the url without a scheme, and its tap opens the detail screen with the
        // detail text instead.
        assertEquals("详情", next(a, MsgDetailActivity.class).getStringExtra("detail"));
        tap(list, 3);
        next(a, CouponActivity.class);

        // A reservation: the message opens the charge setting only for the session task's own order.
        JSONObject order = new JSONObject(post("APP_ORDER_APPOINTMENT", "{\"access_token\":\""
                + UserSession.getAccessToken() + "\",\"GUN_CODE\":\"4101000001000401\",\"GUN_TYPE\":\"1\"}")).getJSONObject("body");
        // Loading the task puts the new reservation into the session; await polls until getMyOrder
        // sees it.
        new TaskController(a).loadTask();
        await(() -> UserSession.getTask().getMyOrder() != null);
        msg("3", null, "预约成功", null, order.getString("ORDER_NUM"));
        // After the reopen the new reservation message is row 0 and the NOT-MINE one moves to row
        // 1.
        c.newIntent(new Intent(a, MsgActivity.class)); // as the push receiver reopens it
        tap(list, 0);
        next(a, ChargeSettingActivity.class);
        ShadowToast.reset();
        tap(list, 1);
        // The older message's order number still differs from the session order, so it toasts as
        // expired.
        assertEquals("预约已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesOneAndClearAllAsksFirst() {
        login();
        msg("2", null, "a", null, null);
        msg("2", null, "b", null, null);
        msg("2", null, "c", null, null);
        MsgActivity a = open(MsgActivity.class);
        ListView list = a.findViewById(R.id.lv_coupon);
        // Long-pressing the middle row "b" and picking option 0 of the list dialog deletes just
        // that message.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        pickFromList(a, 0);
        assertEquals(2, rows(list));
        assertEquals("c", text(row(list, 0), R.id.tv_desc));
        // The survivors keep newest-first order: "c" then "a".
        assertEquals("a", text(row(list, 1), R.id.tv_desc));
        assertEquals(2, stored().size());

        a.findViewById(R.id.btn_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否全部删除", text(confirm.getWindow().getDecorView(), R.id.desc));
        // Cancel only dismisses; both rows and stored messages stay.
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(2, rows(list));
        a.findViewById(R.id.btn_right).performClick();
        // btn_go_pay is the confirming button of this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_pay).performClick();
        assertEquals(0, rows(list));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void messagesComeThirtyAPageAndOnlyTheUsersOwn() {
        login();
        // 31 messages, one more than a page of 30.
        for (int i = 1; i <= 31; i++) {
            msg("2", null, "m" + i, null, null);
        }
        String mine = UserSession.getCustId();
        // Under a swapped customer id the "other" message belongs to someone else and must never
        // show up.
        UserSession.setCustId("someone-else");
        msg("2", null, "other", null, null);
        UserSession.setCustId(mine);
        ActivityController<MsgActivity> c = Robolectric.buildActivity(MsgActivity.class).setup();
        MsgActivity a = c.get();
        ListView list = a.findViewById(R.id.lv_coupon);
        assertEquals(30, rows(list));
        // The first page holds the 30 newest, m31 down to m2.
        assertEquals("m31", text(row(list, 0), R.id.tv_desc));
        pullUp(list);
        // One pull-up loads the single remaining message, m1.
        assertEquals(31, rows(list));
        assertEquals("m1", text(row(list, 30), R.id.tv_desc));

        // stored while the list is open: reopened, it pages through all 61
        for (int i = 32; i <= 61; i++) {
            msg("2", null, "m" + i, null, null);
        }
        c.newIntent(new Intent(a, MsgActivity.class));
        // At 30 a page, 61 rows need three pages: 30 + 30 + 1.
        pullUp(list);
        pullUp(list);
        assertEquals(61, rows(list));
    }

    @Test
    public void suggestionDropsEmojiAndIsSent() {
        login();
        MessageBoardActivity a = open(MessageBoardActivity.class);
        EditText et = a.findViewById(R.id.et_msg);
        ArrayList<View> submit = new ArrayList<>();
        // The submit button has no id used here, so it is found by its text.
        a.getWindow().getDecorView().findViewsWithText(submit, "提交", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        // An empty submission only toasts and sends nothing.
        assertEquals("请输入宝贵意见", ShadowToast.getTextOfLatestToast());
        et.setText("建议多建快充桩");
        et.append("😀");
        et.append("☀");
        // Both appended symbols are dropped by the field, leaving the typed text unchanged.
        assertEquals("建议多建快充桩", et.getText().toString());
        submit.get(0).performClick();
        // the loading dialog comes first; the answer's success dialog is the support AlertDialog
        await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        // The activity finishes only after the 1.5 s delay following the success dialog.
        idleFor(1500);
        assertTrue(a.isFinishing());
        // The backend records the suggestion under the user's customer id, showing the sent text
        // carries no dropped symbols.
        assertEquals(List.of("建议多建快充桩"), backend.suggestions(UserSession.getCustId()));
    }

    @Test
    public void settingsOpenPasswordAboutAndContact() {
        // Logged out, the logout button is hidden and password update is refused with a toast and
        // no started activity.
        SettingActivity out = open(SettingActivity.class);
        assertEquals(View.GONE, out.findViewById(R.id.btn_logout).getVisibility());
        out.findViewById(R.id.si_pwd_update).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(out).getNextStartedActivity());

        login();
        SettingActivity a = open(SettingActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_logout).getVisibility());
        a.findViewById(R.id.si_pwd_update).performClick();
        next(a, UpdatePwdActivity.class);
        a.findViewById(R.id.si_about_us).performClick();
        // AboutUsActivity is opened directly to check its title; the next line still checks that
        // the click started it.
        assertEquals("关于我们", text(open(AboutUsActivity.class).getWindow().getDecorView(), R.id.tv_title));
        next(a, AboutUsActivity.class);
        a.findViewById(R.id.si_contact_us).performClick();
        next(a, ContactUsActivity.class);
    }

    /** The gallery is a device: this host can't decode the file MediaStore.insertImage reads, so it records the call. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        /**
         * Static and never reset, so it holds the path of the last insertImage call across tests.
         */
        static String inserted;

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            // Only the path is kept; returning null gives the app no content URI back.
            inserted = imagePath;
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void contactUsSavesTheCodeAndDials() {
        ContactUsActivity a = open(ContactUsActivity.class);
        // With storage removed the save must fail with the SD card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        a.findViewById(R.id.iv_code).performLongClick();
        // Item 0 of the long-press list is the save action.
        pickFromList(a, 0);
        assertEquals("保存二维码失败！请检查是否有SD卡", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.iv_code).performLongClick();
        pickFromList(a, 0);
        assertEquals("保存二维码成功，路径为:jcjx/welrerex.jpg", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "jcjx/welrerex.jpg");
        // A non-empty file shows the code image was really written before being handed to the
        // gallery.
        assertTrue(saved.length() > 0);
        assertEquals(saved.getAbsolutePath(), ShadowGallery.inserted);

        ArrayList<View> phone = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(phone, "01012345678", View.FIND_VIEWS_WITH_TEXT);
        phone.get(0).performClick();
        // Tapping the number starts a dial intent, not a direct call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
    }

    @Test
    public void checkVersionSaysLatestOrOffersTheNewer() throws Exception {
        SettingActivity a = open(SettingActivity.class);
        View check = a.findViewById(R.id.si_check_version);
        // Clicks are repeated until the up-to-date toast appears, since the version answer may not
        // have arrived on the first click.
        await(() -> {
            check.performClick();
            return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(View.GONE, check.findViewById(R.id.iv_red).getVisibility());

        // Raising the backend version to 1.1 makes the app see a newer release; finally restores
        // 1.0 so later tests see the current version.
        backend.setAppVersion("1.1");
        try {
            SettingActivity b = open(SettingActivity.class);
            View check2 = b.findViewById(R.id.si_check_version);
            await(() -> "1.1".equals(text(check2, R.id.tv_value)));
            assertEquals(View.VISIBLE, check2.findViewById(R.id.iv_red).getVisibility());
            check2.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("v1.1", text(d.getWindow().getDecorView(), R.id.tv_version));
            assertEquals("1. 首个版本", text(d.getWindow().getDecorView(), R.id.tv_desc));
            // Cancel closes the update dialog without downloading.
            d.findViewById(R.id.cancel).performClick();
            assertFalse(d.isShowing());
            check2.performClick();
            // Storage must be mounted before confirming, as the download targets external storage.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
            // The app stores the download id under "apk", which locates the request in the shadow
            // DownloadManager.
            long id = prefs().getLong("apk", -1);
            Uri apk = shadowOf(shadowOf((DownloadManager) b.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id)).getDestination();
            assertTrue(apk.getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/jcjx/chargingpile.apk"));
            new File(apk.getPath()).getParentFile().mkdirs();
            // A one-byte file stands where the download would land so the completion handling
            // finds a file.
            Files.write(new File(apk.getPath()).toPath(), new byte[]{1});
            // The broadcast's download id must match the stored one; idleFor lets the receiver
            // run.
            b.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idleFor(10);
            // The install intent is started from the application context with a file URI of the
            // apk.
            assertEquals("file://" + apk.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        } finally {
            backend.setAppVersion("1.0");
        }
    }

    @Test
    public void logOutAsksThenClearsSessionAndSavedPassword() {
        login();
        prefs().edit().putBoolean("msgRed", true).apply();
        // login saved the password, so its later clearing is observable.
        assertFalse(prefs().getString("CUST_PWD", "").isEmpty());
        SettingActivity a = open(SettingActivity.class);
        a.findViewById(R.id.btn_logout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定退出吗", text(d.getWindow().getDecorView(), R.id.desc));
        d.findViewById(R.id.cancel).performClick();
        assertFalse(a.isFinishing());
        // Cancel leaves the session intact.
        assertTrue(UserSession.getCustId() != null);

        a.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_pay).performClick();
        assertTrue(a.isFinishing());
        assertNull(UserSession.getCustId());
        assertNull(UserSession.getAccessToken());
        assertNull(UserSession.getUserInfo());
        // The saved password is overwritten with an empty string, while msgRed is removed
        // outright.
        assertEquals("", prefs().getString("CUST_PWD", null));
        assertFalse(prefs().contains("msgRed"));
    }
}
