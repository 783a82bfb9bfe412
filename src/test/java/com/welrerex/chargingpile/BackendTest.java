package com.welrerex.chargingpile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welrerex.chargingpile.activity.LoginActivity;
import com.welrerex.chargingpile.f.PasswordEncoder;

import com.welrerex.chargingpile.session.AppConfig;
import com.welrerex.chargingpile.session.UserSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Runs the app's screens against the backend stand-in, started in-process on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Started once per test class, so its accounts and orders persist across that class's tests.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
    }

    @Before
    public void pointAppAtBackend() {
        AppConfig.serverUrl = backend.serverUrl();
        AppConfig.imageUploadUrl = backend.imageUploadUrl();
        AppConfig.picBaseUrl = backend.picBaseUrl();
        UserSession.setCustId(null);
        UserSession.setAccessToken(null);
        UserSession.setUserInfo(null);
        UserSession.setTask(null);
    }

    /** Idles the main looper until the condition holds (Volley answers arrive there), 10 s at most. */
    protected static void await(BooleanSupplier condition) {
        // A wall-clock deadline, because the answers come from real network threads, not looper
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // idle() only runs tasks already due; the sleep gives HTTP threads time to post their
            // answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Scrolls a list to its end, then pulls it up by a finger's move, as a user asks for more. */
    protected static void pullUp(ListView list) {
        // Selects the last item so that the pull starts at the list's end.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View layout = (View) list.getParent();
        // Down at y 400, then move and up at 300: a 100-pixel upward drag, sent to the list's
        // parent.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Posts one request envelope to the backend stand-in, as the app's controllers do, and returns the answer. */
    protected static String post(String serviceCode, String bodyJson) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.serverUrl()).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // serviceCode and bodyJson are inserted as they are, so bodyJson must already be
                // valid JSON.
                out.write(("{\"head\":{\"serviceCode\":\"" + serviceCode + "\"},\"body\":" + bodyJson + "}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter reads the whole answer as one token. An empty answer throws,
                // which surfaces as an AssertionError.
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account with the backend stand-in, reading the code it "sent". */
    protected static void register(String phone, String password) {
        // The code request must come first, because registration reads back the code recorded for
        // this phone.
        post("APP_PUSH_MCODE", "{\"TELPHONE\":\"" + phone + "\",\"sendType\":1}");
        post("APP_USER_REGISTER", "{\"mCode\":\"" + backend.sentCode(phone) + "\",\"userInfo\":{\"CUST_ACCT\":\""
                + phone + "\",\"CUST_NAME\":\"" + phone + "\",\"TELPHONE\":\"" + phone + "\",\"CUST_PWD\":\""
                + PasswordEncoder.encode(password) + "\"}}");
    }

    private static int accounts = 0;

    /** Registers a new account and logs it in through the login screen; answers its phone number. */
    protected static String login() {
        // Each call gets a new phone: the third call gets 13700000003.
        String phone = "1370000" + String.format("%04d", ++accounts);
        register(phone, "abc123");
        logIn(phone, "abc123");
        return phone;
    }

    /** Logs in through the login screen. */
    protected static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
    }
}
