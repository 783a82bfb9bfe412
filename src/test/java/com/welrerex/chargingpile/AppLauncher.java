package com.welrerex.chargingpile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.welrerex.chargingpile.activity.SplashActivity;
import com.welrerex.chargingpile.session.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.backend.BackendServer;

/**
 * The start (not a test): the host's part of running the app. Starts the backend stand-in, points
 * AppConfig at it, builds the launcher activity (SplashActivity), lets the splash's time pass, then
 * builds the screen it starts and prints what each screen shows. On a first run the splash shows
 * the guide pages instead; their last page's button is what leads on, so it is pressed.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        // AppConfig is set before the first activity is built, so every request goes to this
        // backend.
        AppConfig.serverUrl = backend.serverUrl();
        AppConfig.imageUploadUrl = backend.imageUploadUrl();
        AppConfig.picBaseUrl = backend.picBaseUrl();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        Intent next = idleUntilStarted();
        ViewPager guide = screen.findViewById(R.id.vp_splash);
        // No screen started while the guide pager is shown means a first run.
        if (next == null && guide.isShown()) {
            // false jumps without a smooth scroll, so the last page is in place at once.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            // idle(0) still runs one step, so the page change is processed before printing.
            idle(0);
            print(screen);
            View start = shown(guide, R.id.btn_start);
            System.out.println("» 点击 " + ((TextView) start).getText());
            start.performClick();
            next = idleUntilStarted();
        }
        // Follows started screens one at a time until a screen starts nothing; each intent is
        // taken from the queue only once.
        while (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(cls, next).setup().get();
            idle(3500); // past a banner turn, so a turning pager has settled
            print(screen);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        backend.stop();
    }

    /** Lets the app's own time pass (Volley answers arrive on the main looper) until it starts a screen. */
    private static Intent idleUntilStarted() throws InterruptedException {
        // Up to 100 steps of 100 ms, about 10 s of app time. null means nothing was started.
        for (int i = 0; i < 100; i++) {
            idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * Moves the looper clock in steps of at most 100 ms, with a short real sleep so network
     * threads can post their answers. The do-while always runs one step; 3500 ms takes 35 steps.
     */
    private static void idle(long millis) throws InterruptedException {
        long waited = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(millis, 100)));
            Thread.sleep(20);
            waited += 100;
        } while (waited < millis);
    }

    /**
     * Keeps the same toast from being printed again under each later screen.
     */
    private static String lastToast;

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        walk(screen.getWindow().getDecorView());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("--- toast: " + toast);
            lastToast = toast;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            walk(dialog.getWindow().getDecorView());
        }
    }

    /** The picture an ImageView shows, by its resource name. */
    private static String image(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        // This is 0 when there is no drawable or it was not made from a resource. Such an image
        // prints as empty and is skipped.
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id <= 0 ? "" : "[" + v.getResources().getResourceEntryName(id) + "]";
    }

    /**
     * Depth-first search for the first shown view with this id; null if there is none.
     */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void walk(View v) {
        // Hidden subtrees are skipped whole, so only what a user could see is printed.
        if (!v.isShown()) {
            return;
        }
        // Markers are recognised by the Marker kept in the view's tag. They print title, position,
        // CHARGING_WAY from the extra info, and the icon.
        if (v.getTag() instanceof Marker) {
            Marker m = (Marker) v.getTag();
            System.out.println("marker " + m.getTitle() + " " + m.getPosition().latitude + "," + m.getPosition().longitude
                    + (m.getExtraInfo() == null ? "" : " " + m.getExtraInfo().getString("CHARGING_WAY", "")) + " " + image(v));
        } else if (v instanceof ImageView && !image(v).isEmpty()) {
            System.out.println(image(v));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewPager) {
            v.computeScroll(); // a turning pager settles on its page when drawn
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) { // a pager shows one page
                walk(child);
            }
        }
    }
}
