/*
 * Drives the profile, avatar, car and traffic-violation screens under Robolectric, using the
 * login, post and await helpers inherited from BackendTest, and checks what each screen saves and
 * what it shows when it is opened again. Screens are built with start, and next checks and builds
 * the screen an activity launched. Activities built apart do not pass results to each other, so
 * each answer is copied back by hand with receiveResult. List rows are clicked by text once
 * asynchronous loading shows them. save clicks the title bar's right button and waits for the
 * screen to finish, and later asserts read the user held in UserSession.
 */
package com.welrerex.chargingpile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrerex.chargingpile.activity.AttributionActivity;
import com.welrerex.chargingpile.activity.CarInfoActivity;
import com.welrerex.chargingpile.activity.CityActivity;
import com.welrerex.chargingpile.activity.HeadIconActivity;
import com.welrerex.chargingpile.activity.IllegalCityActivity;
import com.welrerex.chargingpile.activity.IllegalDetailActivity;
import com.welrerex.chargingpile.activity.IllegalQueryActivity;
import com.welrerex.chargingpile.activity.PersonInfoActivity;
import com.welrerex.chargingpile.bean.UserInfoEntity;
import com.welrerex.chargingpile.session.UserSession;
import com.welrerex.chargingpile.view.FeeItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

public class ProfileTest extends BackendTest {
    /**
     * Posts the request code and JSON body through the inherited post and returns only the "body"
     * object of the JSON reply.
     */
    private static JsonObject call(String code, String body) throws Exception {
        return JsonParser.parseString(post(code, body)).getAsJsonObject().getAsJsonObject("body");
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the views are laid
     * out and any loading started in those callbacks is under way before the test touches them.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each launch can be followed once.
     * The assert fails the test at once if the activity opened a different screen, and the same
     * intent is then used to build the expected one.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Taps the row showing this text once the list shows it. */
    private static void pick(ListView list, String text) {
        // Rows often arrive from an asynchronous load, so the position is looked up again after
        // the wait rather than reused from inside the lambda.
        await(() -> position(list, text) >= 0);
        int p = position(list, text);
        list.performItemClick(null, p, p);
    }

    /**
     * Each row is built through the adapter's getView and cast to TextView, so this only works for
     * lists whose rows are plain TextViews. It returns -1 while no row has the text yet, which
     * keeps pick waiting.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row).getText().toString())) return i;
        }
        return -1;
    }

    /** Walks CityActivity province → city → district and hands its answer to the profile screen. */
    private static void chooseCity(PersonInfoActivity info, String... names) {
        // The names must be given in level order. Each click moves the same list view on to the
        // next level, and the last one finishes CityActivity.
        info.findViewById(R.id.rl_city).performClick();
        CityActivity city = next(info, CityActivity.class);
        ListView list = city.findViewById(R.id.lv_coupon);
        for (String name : names) pick(list, name);
        assertTrue(city.isFinishing());
        // The request code is not checked here, and the city screen's result code and intent are
        // passed on as they stand.
        shadowOf(info).receiveResult(new Intent(info, CityActivity.class), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    /**
     * The wait ends only when the screen finishes by itself, which happens after its save request
     * has been answered. A refused save would leave the test waiting.
     */
    private static void save(Activity screen) {
        screen.findViewById(R.id.btn_right).performClick();
        await(screen::isFinishing);
    }

    @Test
    public void personalInfoIsSavedAndShownAgain() throws Exception {
        login();
        PersonInfoActivity info = start(PersonInfoActivity.class, null);
        ((EditText) info.findViewById(R.id.tv_username)).setText("张三");
        info.findViewById(R.id.rb_female).performClick();
        info.findViewById(R.id.ll_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May and the reopened screen shows
        // "1990-05-20".
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A province with cities and districts keeps all three levels, each separated by a space,
        // in the shown city text.
        chooseCity(info, "河南省", "郑州市", "金水区");
        save(info);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity has to fill its fields from what was saved, not from the first screen's
        // views.
        PersonInfoActivity again = start(PersonInfoActivity.class, null);
        assertEquals("张三", ((TextView) again.findViewById(R.id.tv_username)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_female)).isChecked());
        assertEquals("1990-05-20", ((TextView) again.findViewById(R.id.tv_birth)).getText().toString());
        assertEquals("河南省 郑州市 金水区", ((TextView) again.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void municipalitiesNameFocusAndEmptyFieldsLeftOut() throws Exception {
        login();
        PersonInfoActivity info = start(PersonInfoActivity.class, null);
        EditText name = info.findViewById(R.id.tv_username);
        name.setText("李四");
        name.requestFocus();
        // Moving focus away from the name field must keep the typed name and must not clear or
        // reset it.
        info.findViewById(R.id.tv_tel).requestFocus();
        assertEquals("李四", name.getText().toString());
        // For a municipality the province and city names are both Beijing, and the shown text
        // keeps only the province and the district: "北京 朝阳区".
        chooseCity(info, "北京", "北京市", "朝阳区");
        assertEquals("北京 朝阳区", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());
        save(info);
        assertEquals("李四", UserSession.getUserInfo().getCUST_NAME());

        // an emptied name is left out of the update, so the stored one stays
        info = start(PersonInfoActivity.class, null);
        ((EditText) info.findViewById(R.id.tv_username)).setText("");
        // The city was not touched on this pass, yet the stored address is still the one saved
        // above.
        save(info);
        assertEquals("李四", UserSession.getUserInfo().getCUST_NAME());
        assertEquals("北京 朝阳区", UserSession.getUserInfo().getADDRESS());
    }

    @Test
    public void avatarPhotoIsUploadedAndSaved() throws Exception {
        login();
        // Robolectric resolves no activity for an intent unless one is registered, so the gallery
        // and camera intents are given a handler before the avatar chooser is used.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "host.gallery";
        gallery.activityInfo.name = "host.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), gallery);

        PersonInfoActivity info = start(PersonInfoActivity.class, null);
        info.findViewById(R.id.iv_tx).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser dialog opens the gallery, and item 0 below opens the camera.
        choice.getListView().performItemClick(null, 1, 1);
        Intent galleryIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, galleryIntent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(galleryIntent, Activity.RESULT_OK, new Intent().setData(picked));
        // With no activity that handles the crop action yet, the picked image gets this toast and
        // no crop screen is started.
        assertEquals("无可用裁剪工具", ShadowToast.getTextOfLatestToast()); // no crop app on the device yet
        ComponentName cropper = new ComponentName("host.gallery", "host.gallery.Crop");
        // The filter matches the crop action, the default category and any image MIME type, which
        // the crop request has to match before a handler can be found for it.
        IntentFilter cropFilter = new IntentFilter("com.android.camera.action.CROP");
        cropFilter.addCategory(Intent.CATEGORY_DEFAULT);
        cropFilter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropper, cropFilter);
        // The same gallery result is delivered again, and now the picked content URI is sent on to
        // be cropped.
        shadowOf(info).receiveResult(galleryIntent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(info).getNextStartedActivity().getData()); // cropped next

        info.findViewById(R.id.iv_tx).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivity();
        // The camera is told to write into a URI whose authority is the app's FileProvider, and
        // the crop request that follows must carry that same URI.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.welrerex.chargingpile.fileprovider", photo.getAuthority());
        // The camera result has no data intent, so the app must go on from the output URI it chose
        // itself.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // The crop output is a plain file path. The test stands in for the crop app by writing a
        // real PNG from the app's resources there before it reports success.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/defalut_head.png").toPath());
        Files.write(cropped.toPath(), png);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // Uploading runs off the main thread, so the wait polls for the toast rather than checking
        // it once.
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        save(info);

        // The saved icon is the picture base URL plus the cropped file's name. Downloading it and
        // comparing lengths shows the whole file reached the server.
        String url = backend.picBaseUrl() + "/" + cropped.getName();
        assertEquals(url, UserSession.getUserInfo().getAPP_ICON());
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(png.length, in.readAllBytes().length);
        }
        PersonInfoActivity again = start(PersonInfoActivity.class, null);
        // Picasso hands results over in batches after 200 ms of the host's clock
        await(() -> {
            // Each poll moves the main looper 250 ms, past the 200 ms batch delay, so the loaded
            // image can reach the ImageView.
            shadowOf(again.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) again.findViewById(R.id.iv_tx)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    @Test
    public void presetAvatarReturnsItsNumber() {
        // No login here: the screen reads the preset icon number straight from the user put into
        // UserSession.
        UserInfoEntity user = new UserInfoEntity();
        user.setAPP_ICON("4");
        UserSession.setUserInfo(user);
        HeadIconActivity icons = start(HeadIconActivity.class, null);
        // An APP_ICON of "4" selects the fourth preset when the screen opens, and checking another
        // preset clears it.
        assertTrue(((RadioButton) icons.findViewById(R.id.rb_tx4)).isChecked());
        icons.findViewById(R.id.rb_tx2).performClick();
        assertFalse(((RadioButton) icons.findViewById(R.id.rb_tx4)).isChecked());
        icons.findViewById(R.id.btn_right).performClick();
        // Choosing preset 2 returns result code 1 with txid 2 and the matching drawable id
        // xtx_nan2.
        assertEquals(1, shadowOf(icons).getResultCode());
        assertEquals(2, shadowOf(icons).getResultIntent().getIntExtra("txid", 0));
        assertEquals(R.drawable.xtx_nan2, shadowOf(icons).getResultIntent().getIntExtra("tx", 0));
    }

    @Test
    public void carInfoIsSavedAndBadPlateRefused() throws Exception {
        login();
        CarInfoActivity car = start(CarInfoActivity.class, null);
        car.findViewById(R.id.carinfo_chargetype).performClick();
        // The choice list is a DialogFragment tagged "list", and it may be added after the click
        // returns, so the test waits for the fragment to appear.
        await(() -> ((FragmentActivity) car).getSupportFragmentManager().findFragmentByTag("list") != null);
        DialogFragment list = (DialogFragment) car.getSupportFragmentManager().findFragmentByTag("list");
        ListView items = list.getView().findViewById(R.id.lv_list);
        // Row 2 shows "特斯拉" and is stored as POWER_TYPE "3", as the assert after saving checks.
        items.performItemClick(null, 2, 2);
        assertEquals("特斯拉", ((TextView) car.findViewById(R.id.carinfo_chargetype)).getText().toString());
        ((EditText) car.findViewById(R.id.carinfo_cartype)).setText("Model 3");
        ((EditText) car.findViewById(R.id.carinfo_eng)).setText("A123456");

        // Each plate breaks the format in one way: a lower-case letter after the province
        // character, one digit too few, or no province character. Each gets the same toast, and
        // the screen stays open.
        for (String bad : new String[]{"豫a12345", "豫A1234", "AA12345"}) {
            ((EditText) car.findViewById(R.id.carinfo_carnum)).setText(bad);
            car.findViewById(R.id.btn_right).performClick();
            assertEquals("车牌号输入不正确", ShadowToast.getTextOfLatestToast());
            assertFalse(car.isFinishing());
        }
        ((EditText) car.findViewById(R.id.carinfo_carnum)).setText("豫A12345");
        save(car);
        UserInfoEntity user = UserSession.getUserInfo();
        assertEquals("3", user.getPOWER_TYPE());
        assertEquals("豫A12345", user.getCAR_NUM());
        assertEquals("A123456", user.getCAR_ENGINE_NUM());
        assertEquals("Model 3", user.getCAR_TYPE());
    }

    /** Fills the query screen (city via IllegalCity, prefix via Attribution) and opens the result screen. */
    private static IllegalDetailActivity query(String province, String city, String abbr, String plate, String classNo, String engine) {
        // Every call starts a new query screen, so what it shows on opening comes from whatever
        // the last query saved.
        IllegalQueryActivity q = start(IllegalQueryActivity.class, null);
        q.findViewById(R.id.tv_city).performClick();
        IllegalCityActivity cities = next(q, IllegalCityActivity.class);
        pick(cities.findViewById(R.id.lv_province), province);
        pick(cities.findViewById(R.id.lv_city), city);
        // The province and city lists sit side by side on IllegalCityActivity, and its result is
        // handed back to the query screen by hand.
        shadowOf(q).receiveResult(new Intent(q, IllegalCityActivity.class), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        q.findViewById(R.id.btn_city).performClick();
        AttributionActivity areas = next(q, AttributionActivity.class);
        // The plate prefix is found by its text among the area views, and the click goes to its
        // parent, the view that takes the click.
        View item = findText(areas.findViewById(R.id.ll_area), abbr);
        ((View) item.getParent()).performClick();
        shadowOf(q).receiveResult(new Intent(q, AttributionActivity.class), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        ((EditText) q.findViewById(R.id.carinfo_carnum)).setText(plate);
        ((EditText) q.findViewById(R.id.et_class)).setText(classNo);
        ((EditText) q.findViewById(R.id.carinfo_eng)).setText(engine);
        q.findViewById(R.id.btn_query).performClick();
        // The query button must open IllegalDetailActivity, and that screen is returned for the
        // test to read.
        return next(q, IllegalDetailActivity.class);
    }

    /**
     * Depth-first search of a view tree that returns the first TextView whose text equals the
     * given text, or null if there is none.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String value(Activity a, int id) {
        return ((FeeItem) a.findViewById(id)).getValue();
    }

    @Test
    public void violationsListedWithSumsOrNoDataFooter() {
        IllegalQueryActivity blank = start(IllegalQueryActivity.class, null);
        // With no city chosen the query is refused with a toast, and no result screen is started.
        blank.findViewById(R.id.btn_query).performClick();
        assertEquals("请选择查询城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(blank).getNextStartedActivity());

        IllegalDetailActivity detail = query("河南", "郑州", "豫", "A12345", "LSVAB12C3D4567890", "A123456");
        ListView list = detail.findViewById(R.id.lv_illegal);
        // The count is filled in after the backend answers, so the test waits for it before
        // reading the other fields.
        await(() -> "2".equals(value(detail, R.id.fi_num)));
        // The full plate is the chosen prefix "豫" plus the typed "A12345".
        assertEquals("豫A12345", ((TextView) detail.findViewById(R.id.tv_hphm)).getText().toString());
        assertEquals("郑州", value(detail, R.id.fi_city));
        assertEquals("9", value(detail, R.id.fi_sum_fen));
        assertEquals("400", value(detail, R.id.fi_sum_money));
        // Position 0 is the title header, so the two records are at positions 1 and 2.
        assertTrue(findText(list.getAdapter().getView(1, null, list), "机动车违反禁止标线指示") != null);
        assertTrue(findText(list.getAdapter().getView(2, null, list), "6分") != null);
        assertTrue(findText(list, "暂无违章记录") == null);

        // a wrong engine number gets the backend's refusal and no records
        IllegalDetailActivity wrong = query("河南", "郑州", "豫", "A12345", "LSVAB12C3D4567890", "B999999");
        await(() -> "发动机号或车架号错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the record count stays empty, not "0".
        assertEquals("", value(wrong, R.id.fi_num));

        // the query screen is reopened with the saved car; a car with no records shows the footer
        IllegalQueryActivity reopened = start(IllegalQueryActivity.class, null);
        // The reopened screen is filled with the plate and prefix from the last successful query,
        // not from the refused one.
        assertEquals("A12345", ((EditText) reopened.findViewById(R.id.carinfo_carnum)).getText().toString());
        assertEquals("豫", ((TextView) reopened.findViewById(R.id.btn_city)).getText().toString());
        IllegalDetailActivity none = query("北京", "北京", "京", "N88888", "LFV2A21K8A3000001", "B654321");
        ListView empty = none.findViewById(R.id.lv_illegal);
        await(() -> "0".equals(value(none, R.id.fi_sum_fen)));
        assertEquals("京N88888", ((TextView) none.findViewById(R.id.tv_hphm)).getText().toString());
        // With no records, the three rows are the title header at 0, the refresh footer at 1 and
        // the no-data footer at 2.
        assertEquals(3, empty.getAdapter().getCount()); // title header, refresh footer, no-data footer
        assertTrue(findText(empty.getAdapter().getView(2, null, empty), "暂无违章记录") != null);
    }
}
