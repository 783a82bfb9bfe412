/*
 * Covers the app's start under Robolectric: splash and first-run guide, automatic login from saved
 * credentials, the map of stations for the located or picked city, place search with per-city
 * history, the station pop-up, scan routing by the user's order state, the update dialog, and the
 * start's behaviour when location, login or the server fails. Each test resets shared state first,
 * and home() follows the splash into MainActivity and opens the map tab. The main looper is moved
 * on by hand in small steps until the awaited screen starts or the expected markers appear. Map
 * markers are found as views tagged with a Marker, and station markers are matched to stored
 * stations through their titles.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import com.baidu.mapapi.search.core.PoiInfo;
import com.welrerex.chargingpile.activity.BNGuideActivity;
import com.welrerex.chargingpile.activity.PileDetailActivity;
import com.welrerex.chargingpile.activity.SearchActivity;
import com.welrerex.chargingpile.activity.SelectCityActivity;
import com.welrerex.chargingpile.bean.CityEntity;
import com.welrerex.chargingpile.bean.StationEntity;
import com.welrerex.chargingpile.bean.SearchHistory;
import com.welrerex.chargingpile.f.FormatUtil;
import com.welrerex.chargingpile.session.AppConfig;
import com.welrerex.chargingpile.view.FeeItem;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.welrerex.chargingpile.activity.HomeActivity;
import com.welrerex.chargingpile.activity.MainActivity;
import com.welrerex.chargingpile.activity.SplashActivity;
import com.welrerex.chargingpile.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class StartTest extends BackendTest {

    /**
     * The location and the two system properties are static or process-wide, so they are cleared
     * before every test to keep one test's setting out of the next. External storage is marked
     * mounted as well.
     */
    @Before
    public void freshDevice() {
        TjnyApplication.setLocation(null);
        System.clearProperty("stub.location.type");
        System.clearProperty("backend.clockScale");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The "version" key read and written here is what decides
        // between a first run and a normal start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    /** Lets the app's time pass until the activity starts another screen. */
    private static Intent awaitStarted(Activity a) {
        // A lambda cannot assign a local variable, so the started intent is captured in a
        // one-element array.
        Intent[] next = new Intent[1];
        await(() -> {
            // Each poll moves the app's clock on 200 ms, so delayed posts such as the splash timer
            // fire while the wait goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Starts the app as the manifest says (not a first run) and follows the splash home. */
    private static MainActivity home() {
        // Storing the current version name makes the splash treat this start as a repeat run, so
        // it skips the guide pages and goes on to MainActivity.
        prefs().edit().putString("version", FormatUtil.getVersionName(RuntimeEnvironment.getApplication())).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        home.findViewById(R.id.btn_charge).performClick(); // the map tab
        // Stations load asynchronously, and the map counts as ready only once at least one marker
        // view exists.
        await(() -> markers(home).size() > 0);
        return home;
    }

    private static List<View> markers(Activity a) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // Marker views are recognised only by their tag. The search is recursive and adds a view
        // before searching its children.
        if (v.getTag() instanceof Marker) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View marker(Activity a, String stationName) {
        for (View v : markers(a)) {
            Marker m = (Marker) v.getTag();
            // A title of "-1" marks the searched-place marker. Any other title is an index into
            // the stations stored with LitePal, so title "2" matches the third stored station's
            // name. Every marker is checked until one matches, and the test fails if none does.
            if (!"-1".equals(m.getTitle()) && stationName.equals(
                    DataSupport.findAll(StationEntity.class)
                            .get(Integer.parseInt(m.getTitle())).getSTATION_NAME())) {
                return v;
            }
        }
        throw new AssertionError("no marker for " + stationName);
    }

    private static Marker searchMarker(Activity a) {
        for (View v : markers(a)) {
            if ("-1".equals(((Marker) v.getTag()).getTitle())) {
                return (Marker) v.getTag();
            }
        }
        return null;
    }

    private static String started(Activity a) {
        Intent next = awaitStarted(a);
        // The short class name of an app activity keeps the package part after the app's package,
        // so ".activity.LoginActivity" becomes "LoginActivity".
        return next.getComponent().getShortClassName().replace(".activity.", "");
    }

    private static String token() {
        // The fragment is inserted into hand-written JSON request bodies. With no session token it
        // contains the text null.
        return "\"access_token\":\"" + UserSession.getAccessToken() + "\"";
    }

    /** The update dialog, if one is showing. */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Among all dialogs shown so far, only a showing one that contains the tv_desc view
            // counts as the update dialog.
            if (d.isShowing() && d.findViewById(R.id.tv_desc) != null) {
                return d;
            }
        }
        return null;
    }

    private static int icon(View marker) {
        // Compares markers by the resource id their icon was created from, not by the bitmap.
        return shadowOf(((ImageView) marker).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        // A ListView has no child views until it is laid out, and populateItems creates them so
        // getChildAt can return the clicked row.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    // ---- jobs ----

    @Test
    public void startShowsVersionThenMapOfTheLocatedCity() {
        // "1.0" matches the app's version, so the splash skips the guide. The same value is
        // expected on the version label.
        prefs().edit().putString("version", "1.0").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0", text(splash, R.id.tv_version));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s nothing has started yet, and awaitStarted then keeps moving the clock until
        // MainActivity is launched.
        assertNull(shadowOf(splash).getNextStartedActivity()); // the splash stays 2 s at least
        MainActivity home = Robolectric.buildActivity(MainActivity.class, awaitStarted(splash)).setup().get();
        home.findViewById(R.id.btn_charge).performClick(); // the map tab
        // Four markers are expected, and two of them must use the map_dw icon.
        await(() -> markers(home).size() == 4);
        assertEquals("郑州市", text(home, R.id.tv_city));
        int own = 0;
        for (View m : markers(home)) {
            own += icon(m) == R.drawable.map_dw ? 1 : 0;
            assertTrue(icon(m) == R.drawable.map_dw || icon(m) == R.drawable.map_annotation);
        }
        assertEquals(2, own);
        assertEquals(R.drawable.map_dw, icon(marker(home, "金水路自营充电站")));
    }

    @Test
    public void savedAccountLogsInAutomaticallyThenHome() {
        register("13911110001", "abc123");
        logIn("13911110001", "abc123");
        UserSession.setAccessToken(null);
        UserSession.setUserInfo(null);
        home();
        assertEquals("13911110001", UserSession.getUserInfo().getCUST_ACCT());
        UserSession.setAccessToken(null);
        // The controller is kept so the same splash can be paused and resumed later.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> UserSession.getAccessToken() != null);
        String token = UserSession.getAccessToken();
        // Pausing and resuming the splash after the login must not start a second login, which the
        // unchanged token below checks.
        again.pause().resume(); // a system dialog over the splash: no second login
        awaitStarted(again.get());
        assertEquals(token, UserSession.getAccessToken());
    }

    @Test
    public void firstRunShowsFourGuidePagesWhoseLastGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without a stored version the start is a first run: five seconds pass and nothing starts,
        // because the guide pager is shown instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        ViewPager pager = splash.findViewById(R.id.vp_splash);
        assertTrue(pager.isShown());
        assertEquals(4, pager.getAdapter().getCount());
        // Jumping to the last of the four pages hides the page indicator.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.findViewById(R.id.slider_banner_indicator).getVisibility());
        // Only the start button on the page being shown is visible, so every child page is checked
        // and just that one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (start.isShown()) {
                start.performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After the guide the current version is stored, so the next start skips the guide.
        assertEquals("1.0", prefs().getString("version", "")); // shown once per version
    }

    @Test
    public void locateThenPickAnotherCityShowsItsStations() {
        MainActivity home = home();
        home.findViewById(R.id.ib_loc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("郑州市", text(home, R.id.tv_city));
        home.findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // Level 2 asks the picker to stop at the city level, so picking a city finishes it without
        // a district step.
        assertEquals(2, pick.intent.getIntExtra("level", 0));
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, pick.intent).setup().get();
        ListView provinces = city.findViewById(R.id.lv_province);
        ListView cities = city.findViewById(R.id.lv_city);
        await(() -> provinces.getCount() == 3);
        clickRow(provinces, 1);
        await(() -> cities.getCount() == 1);
        assertEquals("北京", text(city, R.id.tv_province));
        // Tapping the selected province a second time must keep it selected and must not toggle it
        // off.
        clickRow(provinces, 1); // tapping the chosen province again keeps it chosen
        assertTrue(((CityEntity) provinces.getItemAtPosition(1)).isSelect());
        city.findViewById(R.id.tv_province).performClick(); // back to the provinces: they stay shown
        shadowOf(provinces).populateItems();
        assertEquals(View.VISIBLE, provinces.getVisibility());
        clickRow(provinces, 1);
        await(() -> cities.isShown() && cities.getCount() == 1);
        clickRow(cities, 0);
        assertTrue(city.isFinishing());
        Intent result = shadowOf(city).getResultIntent();
        // Beijing's city answers with city_code "110100", and delivering it back to the map
        // reloads the stations, leaving one marker.
        assertEquals("110100", result.getStringExtra("city_code"));
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, result);
        await(() -> markers(home).size() == 1);
        assertEquals("北京市", text(home, R.id.tv_city));
        assertEquals(R.drawable.map_annotation, icon(markers(home).get(0)));
        markers(home).get(0).performClick();
        assertTrue(home.findViewById(R.id.rl_pop).isShown());
        // Locating again moves the camera to the user's position, and that closes the open station
        // pop-up.
        home.findViewById(R.id.ib_loc).performClick(); // the camera moves home: the pop-up closes
        assertTrue(!home.findViewById(R.id.rl_pop).isShown());
    }

    @Test
    public void cityChosenAgainToTheDistrictAnswersOnePath() {
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView provinces = city.findViewById(R.id.lv_province);
        ListView cities = city.findViewById(R.id.lv_city);
        ListView areas = city.findViewById(R.id.lv_area);
        await(() -> provinces.getCount() == 3);
        clickRow(provinces, 0);
        await(() -> cities.getCount() == 1);
        clickRow(cities, 0);
        await(() -> areas.getCount() == 3);
        // Going back to the cities and choosing the same city again must leave the district list
        // usable. The chosen district (row 2) then comes back as one path with no separators:
        // province, city and district.
        city.findViewById(R.id.tv_city).performClick(); // back to the cities: the same one again
        clickRow(cities, 0);
        clickRow(areas, 2);
        assertEquals("河南省郑州市金水区", shadowOf(city).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void mapBeforeTheFirstFixKeepsAPickedCityAndPlansNoRoute() {
        // This home() run stores the stations. The location is cleared again so the new
        // MainActivity opens without a fix.
        home(); // an earlier run stored the stations; this one has no fix yet
        TjnyApplication.setLocation(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        home.findViewById(R.id.btn_charge).performClick();
        // Tasks are run one at a time, so the loop stops as soon as the markers load and before
        // any location fix can arrive.
        while (markers(home).isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the map's load: locating started, no fix yet
        }
        home.findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "北京市").putExtra("city_code", "110100"));
        // Pausing and resuming the activity must keep the picked city and must not reset it to a
        // located city.
        c.pause().resume(); // left and back: the picked city stays
        await(() -> markers(home).size() == 1);
        assertEquals("北京市", text(home, R.id.tv_city));
        markers(home).get(0).performClick();
        // With no fix there is no start point, so tapping navigation starts no route screen even
        // after the looper idles.
        home.findViewById(R.id.go_navi).performClick(); // no start point yet: no route
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void searchedPlaceBecomesAMarkerAndStaysInTheCitysHistory() {
        MainActivity home = home();
        home.findViewById(R.id.btn_search).performClick();
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("郑州市", req.intent.getStringExtra("city"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, req.intent).setup().get();
        ListView results = search.findViewById(R.id.lv_addr_result);
        assertEquals(0, results.getCount());
        ((EditText) search.findViewById(R.id.et_search)).setText("火车站");
        await(() -> results.getCount() == 1);
        clickRow(results, 0);
        // Choosing a result returns code 17, and the same code is handed to the map, which adds a
        // marker at the place's latitude, 34.7515.
        assertEquals(17, shadowOf(search).getResultCode());
        shadowOf(home).receiveResult(req.intent, 17, shadowOf(search).getResultIntent());
        assertEquals(34.7515, searchMarker(home).getPosition().latitude, 1e-9);
        // Five markers: the four stations plus the searched place, whose marker has title "-1".
        assertEquals(5, markers(home).size());

        // A new search screen for the same city lists the saved place before anything is typed.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, req.intent).setup().get();
        ListView history = again.findViewById(R.id.lv_addr_result);
        assertEquals(1, history.getCount());
        assertEquals("郑州火车站", ((PoiInfo) history.getItemAtPosition(0)).name);
        clickRow(history, 0); // picked again: the row is updated, not doubled
        // Choosing the saved place again updates its row, so one SearchHistory row remains.
        assertEquals(1, DataSupport.findAll(SearchHistory.class).size());
        // History is kept per city, so the same request for "北京市" lists nothing.
        Intent beijing = new Intent(req.intent).putExtra("city", "北京市");
        assertEquals(0, ((ListView) Robolectric.buildActivity(SearchActivity.class, beijing).setup().get()
                .findViewById(R.id.lv_addr_result)).getCount());
    }

    @Test
    public void stationPopUpLeadsToDetailAndNavigation() {
        MainActivity home = home();
        // A self-run station's pop-up shows its title, address, type, distance, charger counts and
        // fees. The charger counts arrive later, hence the wait on the fast-charge text.
        marker(home, "金水路自营充电站").performClick();
        assertTrue(home.findViewById(R.id.rl_pop).isShown());
        assertEquals("金水路自营充电站", text(home, R.id.tv_title));
        assertEquals("郑州市金水区金水路100号", text(home, R.id.tv_address));
        assertEquals("自营", text(home, R.id.tv_type1));
        assertEquals("3.47km", text(home, R.id.tv_distance));
        await(() -> !text(home, R.id.tv_fast_charge_sum).isEmpty());
        assertEquals("空闲14/共14", text(home, R.id.tv_fast_charge_sum));
        assertEquals("空闲6/共6", text(home, R.id.tv_slow_charge_sum));
        assertEquals("2.00元/小时", ((FeeItem) home.findViewById(R.id.other_fee2)).getValue());
                assertEquals("1.00元/度", ((FeeItem) home.findViewById(R.id.tv_charge_fee)).getValue());
        assertEquals("服务费：", ((FeeItem) home.findViewById(R.id.other_fee1)).getLabel());
        // The third fee row has an empty label.
        assertEquals("", ((FeeItem) home.findViewById(R.id.other_fee3)).getLabel());

        home.findViewById(R.id.btn_detail).performClick();
        // The detail screen is started for a result and gets the station name as "endName".
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("金水路自营充电站", detail.getStringExtra("endName"));

        home.findViewById(R.id.go_navi).performClick();
        Activity guide = Robolectric.buildActivity(BNGuideActivity.class, awaitStarted(home)).setup().get();
        // Child 1 of the guide screen's content view shows "终点：" followed by the station name.
        assertEquals("终点：金水路自营充电站", ((TextView) ((ViewGroup) shadowOf(guide).getContentView()).getChildAt(1)).getText().toString());

        marker(home, "中原万达合作充电站").performClick();
        // The partner station uses the second pop-up layout, with a pile count and its own
        // distance view, and has no detail button.
        assertTrue(home.findViewById(R.id.ll_type2).isShown());
        assertTrue(!home.findViewById(R.id.btn_detail).isShown());
        assertEquals("电桩2个", text(home, R.id.tv_num));
        assertEquals("1.23km", text(home, R.id.tv_distance2));
    }

    @Test
    public void scanAndTaskBarRouteByTheUsersTask() throws Exception {
        MainActivity home = home();
        // Scan routing follows the user's state: Login when signed out, ScanCode when signed in,
        // ChargeSetting after an appointment, and ChargingElectricity while charging.
        home.findViewById(R.id.ibtn_scan).performClick();
        assertEquals("LoginActivity", started(home));
        register("13911110006", "abc123");
        logIn("13911110006", "abc123");
        home.findViewById(R.id.ibtn_scan).performClick();
        assertEquals("ScanCodeActivity", started(home));

        post("APP_ORDER_APPOINTMENT", "{" + token() + ",\"GUN_CODE\":\"4101000001000101\",\"GUN_TYPE\":\"1\"}");
        home.findViewById(R.id.ibtn_scan).performClick();
        assertEquals("ChargeSettingActivity", started(home));

        String start = post("APP_ORDER_START", "{" + token() + ",\"GUN_CODE\":\"4101000001000101\",\"CHARGE_TYPE\":\"1\"}");
        home.findViewById(R.id.ibtn_scan).performClick();
        assertEquals("ChargingElectricityActivity", started(home));
        // A new HomeActivity finds the running order and shows the task bar, and tapping it opens
        // the charging screen.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> again.findViewById(R.id.ll_look).isShown());
        assertEquals("有一项充电任务进行中...", text(again, R.id.tv_task));
        again.findViewById(R.id.ll_look).performClick();
        assertEquals("ChargingElectricityActivity", started(again));
        again.findViewById(R.id.ibtn_scan).performClick();
        // Tapping scan and then the task bar before the task query answers still opens the
        // charging screen, and the scan button stays enabled.
        again.findViewById(R.id.ll_look).performClick(); // before the task answers: scan comes back all the same
        assertEquals("ChargingElectricityActivity", started(again));
        assertTrue(again.findViewById(R.id.ibtn_scan).isEnabled());

        // The order number used to end the charge comes from the body of the APP_ORDER_START
        // reply.
        String orderNum = new JSONObject(start).getJSONObject("body").getString("ORDER_NUM");
        // freshDevice clears this property again before the next test.
        System.setProperty("backend.clockScale", "1000");
        post("APP_ORDER_ENDCHARGE", "{" + token() + ",\"ORDER_NUM\":\"" + orderNum + "\"}");
        Thread.sleep(100);
        home.findViewById(R.id.ibtn_scan).performClick();
        // Once the charge has ended unpaid, a scan shows a dialog with a go-pay button, and that
        // button leads to PayFeeActivity.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_pay) != null);
        assertEquals("您有未支付的充电订单，请先支付",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desc)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_pay).performClick();
        assertEquals("PayFeeActivity", started(home));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogTheSameShowsNothing() {
        home();
        // With the installed version equal to the server's, no update dialog appears even after
        // two more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(updateDialog());
        // Lowering the installed version name to "0.9" makes the server's "v1.0" newer, so the
        // next start shows the update dialog with its notes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        home();
        await(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("v1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("1. 首个版本", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(!dialog.isShowing());
    }

    // ---- rules the start rests on ----

    @Test
    public void locationErrorsAreToldAndTheAppStillGoesHome() {
        // Each case pairs the value given to the location stub with the toast the splash must
        // show. In every case the app still reaches MainActivity.
        String[][] cases = {{"62", "定位失败，请检查运营商网络或者wifi网络是否正常开启"},
                {"63", "定位失败，请检查网络是否通畅"}, {"167", "定位失败，请您检查是否禁用获取位置信息权限"}};
        prefs().edit().putString("version", "1.0").commit();
        for (String[] c : cases) {
            System.setProperty("stub.location.type", c[0]);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals("MainActivity", started(splash));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void splashGoesHomeWhenTheSavedLoginFailsOrTheServerIsDown() {
        // Saved credentials with a wrong password lead to no token, and the splash still goes on
        // to MainActivity.
        prefs().edit().putString("version", "1.0").putString("CUST_ACCT", "13911110008")
                .putString("CUST_PWD", "wrong").commit();
        assertEquals("MainActivity", started(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        assertNull(UserSession.getAccessToken());
        // Pointing the app at a local address where the test expects no server must not stop the
        // splash from reaching MainActivity.
        AppConfig.serverUrl = "http://127.0.0.1:9/CPService/main";
        assertEquals("MainActivity", started(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }
}
