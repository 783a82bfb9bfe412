package com.welrerex.chargingpile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welrerex.chargingpile.session.AppConfig;
import com.welrerex.chargingpile.session.UserSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Runs the app's screens against the backend stand-in, started in-process on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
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
        UserSession.setToken(null);
        UserSession.setPhone(null);
        UserSession.setUserInfo(null);
        UserSession.setTask(null);
    }

    /** Idles the main looper until the condition holds (Volley answers arrive there), 10 s at most. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
