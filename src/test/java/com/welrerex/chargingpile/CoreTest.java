/*
 * Checks the app's shared plumbing under Robolectric: BaseController's answer parsing and request
 * building, RequestManager's round trip and its network-error toast, and the FormatUtil and
 * DateUtils rules. Several tests build a LoginActivity only to give the controller, the request
 * manager and the formatters a live Context for toasts and resources.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.bean.ChargeRecordDetailEntity;
import com.welrerex.chargingpile.controller.BaseController;
import com.welrerex.chargingpile.f.DateUtils;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.http.VolleyErrorListener;
import com.welrerex.chargingpile.session.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class CoreTest extends BackendTest {

    /**
     * A 0000 resCode returns the body. Any other code returns null and toasts the server's
     * resDesc. Text that is not JSON returns null and toasts 解析异常.
     */
    @Test
    public void parseBodyGivesTheBodyOrToastsTheError() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // BaseController is created through an empty anonymous subclass, since only its parseBody
        // and buildRequest are used.
        BaseController<Object> controller = new BaseController<Object>(screen) { };
        JSONObject body = controller.parseBody("{\"head\":{\"resCode\":\"0000\",\"resDesc\":\"成功\"},\"body\":{\"a\":\"1\"}}");
        assertEquals("1", body.getString("a"));
        assertNull(controller.parseBody("{\"head\":{\"resCode\":\"9999\",\"resDesc\":\"余额不足\"},\"body\":{}}"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(controller.parseBody("<html>"));
        assertEquals("解析异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestEnvelopeReachesTheServerAndItsAnswerComesBack() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BaseController<Object> controller = new BaseController<Object>(screen) { };
        Map<String, Object> body = new HashMap<>();
        body.put("TELPHONE", "13900000100");
        body.put("sendType", 1);
        String[] answer = new String[1];
        // buildRequest wraps the code and body into the request map, and the callback keeps the
        // raw answer string. It writes into a one-element array because the lambda cannot assign a
        // local variable.
        RequestManager.getInstance().requestMap(screen, controller.buildRequest("APP_PUSH_MCODE", body), r -> answer[0] = r);
        await(() -> answer[0] != null);
        assertTrue(answer[0].contains("\"resCode\":\"0000\""));
        // The backend keeps the six-digit code it sent to that phone number.
        assertEquals(6, backend.sentCode("13900000100").length());
    }

    @Test
    public void unreachableServerToastsANetworkError() {
        // Port 1 on loopback is expected to refuse the connection, leaving the
        // VolleyErrorListener's toast as the outcome. serverUrl is a static field, so this change
        // is not limited to this activity.
        AppConfig.serverUrl = "http://127.0.0.1:1/CPService/main";
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RequestManager.getInstance().requestMap(screen, new HashMap<>(), r -> { }, new VolleyErrorListener(screen));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The phone check rejects a first digit other than 1 and a ten-digit number. The password
     * check toasts a length message for 4 characters and a special-character message for !.
     */
    @Test
    public void formatRules() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(FormatUtil.isPhoneNumber("13912345678"));
        assertFalse(FormatUtil.isPhoneNumber("23912345678"));
        assertFalse(FormatUtil.isPhoneNumber("1391234567"));

        assertFalse(FormatUtil.validatePassword(screen, "ab12"));
        assertEquals("密码必须是6-16位数字/字母 单独或组合", ShadowToast.getTextOfLatestToast());
        assertFalse(FormatUtil.validatePassword(screen, "abc12!"));
        assertEquals("密码不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        assertTrue(FormatUtil.validatePassword(screen, "abc123"));

        assertTrue(FormatUtil.isValidAmount("12.5"));
        assertTrue(FormatUtil.isValidAmount("0"));
        // 012 fails for its leading zero and 1.234 for its third decimal.
        assertFalse(FormatUtil.isValidAmount("012"));
        assertFalse(FormatUtil.isValidAmount("1.234"));

        // The argument is seconds: 3725 is 1 h 2 min 5 s. 360000 is 100 h, yet it shows 99:59:59,
        // the largest value the format can show.
        assertEquals("00:00:00", FormatUtil.formatDuration(0));
        assertEquals("00:02:05", FormatUtil.formatDuration(125));
        assertEquals("01:02:05", FormatUtil.formatDuration(3725));
        assertEquals("99:59:59", FormatUtil.formatDuration(360000));

        assertEquals("12.50元", FormatUtil.formatMoneyText(screen, 0, R.string.money_unit3, "12.5"));
        assertEquals("0.00元", FormatUtil.formatMoneyText(screen, 0, R.string.money_unit3, ""));
        ChargeRecordDetailEntity.FeeItemsBean fee = new ChargeRecordDetailEntity.FeeItemsBean();
        fee.setFEE_VALUE("1.2");
        fee.setFEE_UNIT("3");
        // The fee value is given two decimals, with unit 3 shown per hour and unit 1 per time.
        assertEquals("  (1.20元/小时)", FormatUtil.getFeeDescription(fee));
        fee.setFEE_UNIT("1");
        assertEquals("  (1.20元/次)", FormatUtil.getFeeDescription(fee));
    }

    /**
     * A string that does not match its pattern gives null, while a null source pattern gives an
     * empty string instead.
     */
    @Test
    public void datesConvertBetweenPatterns() {
        assertEquals("2026/12/13", DateUtils.convertDate("2026-12-13 08:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
        assertNull(DateUtils.convertDate("not a date", "yyyy-MM-dd", "yyyy/MM/dd"));
        assertEquals("", DateUtils.convertDate("2026-12-13", null, "yyyy/MM/dd"));
    }
}
