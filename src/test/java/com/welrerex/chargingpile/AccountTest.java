/*
 * Drives the register, login, forgotten-password, password-change and web screens in Robolectric
 * against the backend set up by BackendTest. Each test types into fields, clicks buttons, then
 * waits on a toast or on the screen finishing. Verification codes are read back with
 * backend.sentCode. Each test uses its own phone number, so accounts registered earlier in the
 * class cannot collide. After success the tests check UserSession and the screen's prefs.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.welrerex.chargingpile.activity.ForgetPwdActivity;
import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.activity.RegisterActivity;
import com.welrerex.chargingpile.activity.UpdatePwdActivity;
import com.welrerex.chargingpile.activity.WebActivity;
import com.welrerex.chargingpile.f.PasswordEncoder;
import com.welrerex.chargingpile.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {

    /**
     * Sets the text directly; the id must name an EditText in that activity.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Idles the main looper until the latest toast equals the text; await fails after 10 s.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Requests a code and checks that the button now shows the 60-second countdown and is
     * disabled. It then submits the code the backend recorded and expects a login, and finally
     * checks that the agreement link opens WebActivity on hhxy.html.
     */
    @Test
    public void registerWithTheSentCodeLogsIn() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.et_name, "13900000001");
        click(screen, R.id.btn_yzm);
        awaitToast("验证码发送成功");
        Button codeButton = screen.findViewById(R.id.btn_yzm);
        // The label must still show the full 60 seconds, so no countdown tick may have run yet.
        assertEquals("60秒后重发", codeButton.getText().toString());
        assertFalse(codeButton.isClickable());

        type(screen, R.id.et_yzm, backend.sentCode("13900000001"));
        type(screen, R.id.et_pwd, "abc123");
        click(screen, R.id.btn_next_step);
        await(screen::isFinishing);
        // A successful registration stores the token and user info in UserSession and the account
        // in the screen's prefs.
        assertNotNull(UserSession.getAccessToken());
        assertEquals("13900000001", UserSession.getUserInfo().getCUST_ACCT());
        assertEquals("13900000001", screen.prefs.getString("CUST_ACCT", ""));

        click(screen, R.id.tv_yhxy);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("hhxy.html", web.getStringExtra("url"));
    }

    /**
     * A phone that is already registered gets no code, and the send button stays clickable. After
     * that, a wrong code keeps the screen open and sets no token.
     */
    @Test
    public void registerRefusesAWrongCodeAndAKnownPhone() {
        register("13900000002", "abc123");
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.et_name, "13900000002");
        click(screen, R.id.btn_yzm);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(codeButtonClickable(screen));

        type(screen, R.id.et_name, "13900000003");
        click(screen, R.id.btn_yzm);
        awaitToast("验证码发送成功");
        // Picks a code sure to differ from the one sent: 000000, or 111111 if 000000 was the code
        // sent.
        type(screen, R.id.et_yzm, "000000".equals(backend.sentCode("13900000003")) ? "111111" : "000000");
        type(screen, R.id.et_pwd, "abc123");
        click(screen, R.id.btn_next_step);
        // Waits until the server's answer replaces the toast from sending the code.
        await(() -> !"验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(null, UserSession.getAccessToken());
    }

    private static boolean codeButtonClickable(Activity screen) {
        return screen.findViewById(R.id.btn_yzm).isClickable();
    }

    /**
     * The four refused inputs are each checked right after the click with no wait, so they must be
     * answered at once without the server. A wrong password is then refused by the server with
     * 密码错误, and the right one logs in.
     */
    @Test
    public void loginChecksItsInputAndLogsIn() {
        register("13900000010", "abc123");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] refused = {{"", "abc123", "用户名不能为空"}, {"12345", "abc123", "用户名不是手机号"},
                {"13900000010", "", "密码不能为空"}, {"13900000010", "abc", "用户名或密码错误"}};
        for (String[] input : refused) {
            type(screen, R.id.et_name, input[0]);
            type(screen, R.id.et_pwd, input[1]);
            click(screen, R.id.btn_login);
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }

        type(screen, R.id.et_name, "13900000010");
        type(screen, R.id.et_pwd, "wrong99");
        click(screen, R.id.btn_login);
        // Waits until the server's answer replaces the toast left by the last local check.
        await(() -> !"用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_pwd, "abc123");
        click(screen, R.id.btn_login);
        await(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000010", screen.prefs.getString("CUST_ACCT", ""));
        // The prefs hold the encoded password, not the typed one.
        assertEquals(PasswordEncoder.encode("abc123"), screen.prefs.getString("CUST_PWD", ""));
        assertNotNull(UserSession.getCustId());
        assertNotNull(UserSession.getAccessToken());
    }

    /**
     * An unregistered number must get no recorded code. The registered number resets its password,
     * the screen finishes and opens LoginActivity, and a login with the new password must then
     * succeed.
     */
    @Test
    public void forgottenPasswordIsResetWithTheSentCode() {
        register("13900000020", "abc123");
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(screen, R.id.et_name, "13900000029");
        click(screen, R.id.btn_yzm);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(null, backend.sentCode("13900000029"));

        type(screen, R.id.et_name, "13900000020");
        click(screen, R.id.btn_yzm);
        awaitToast("验证码发送成功");
        type(screen, R.id.et_yzm, backend.sentCode("13900000020"));
        type(screen, R.id.et_pwd, "new456");
        click(screen, R.id.btn_submit);
        await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // logIn waits for the login screen to finish, so it fails after 10 s if the new password
        // is refused.
        logIn("13900000020", "new456");
        assertNotNull(UserSession.getAccessToken());
    }

    /**
     * Two new passwords that differ are caught locally with no wait, and a wrong old password is
     * refused by the server. The right old password changes the password, which is checked by
     * logging in with the new one.
     */
    @Test
    public void passwordChangeNeedsTheOldPassword() {
        register("13900000030", "abc123");
        logIn("13900000030", "abc123");
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(screen, R.id.et_res_pwd, "abc123");
        type(screen, R.id.et_new_pwd, "new456");
        type(screen, R.id.et_new_pwd2, "new457");
        click(screen, R.id.btn_ok);
        assertEquals("确认密码与新密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_res_pwd, "bad123");
        // Makes the confirmation match, so that only the old password is wrong.
        type(screen, R.id.et_new_pwd2, "new456");
        click(screen, R.id.btn_ok);
        await(() -> !"确认密码与新密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_res_pwd, "abc123");
        click(screen, R.id.btn_ok);
        await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        logIn("13900000030", "new456");
    }

    @Test
    public void webPageLoadsAnAssetOrAnAddress() {
        Context context = RuntimeEnvironment.getApplication();
        WebActivity asset = Robolectric.buildActivity(WebActivity.class,
                new Intent(context, WebActivity.class).putExtra("url", "hhxy.html").putExtra("title", "用户协议")).setup().get();
        assertEquals("file:///android_asset/hhxy.html",
                shadowOf((android.webkit.WebView) asset.findViewById(R.id.webview)).getLastLoadedUrl());
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(context, WebActivity.class).putExtra("url", backend.picBaseUrl() + "/x")).setup().get();
        assertEquals(backend.picBaseUrl() + "/x",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
