/*
 * Robolectric tests that follow a cleaner through the in-room screens, from GoodsCheckActivity
 * through CleanInventoryActivity, ConsumedProductsActivity, UploadRoomPictureActivity and
 * LeaveRoomBeforeActivity to LeaveRoomActivity. After each step they read the stored order back
 * from the test server. Each test reaches its first screen as the app does: resumeIntent logs a
 * cleaner in from MainActivity with a fresh SMS code, and the intent the login starts shows which
 * step that cleaner's order is at. Main-looper time is advanced with ShadowLooper for countdowns
 * and reminders, RecyclerView rows are laid out by hand before they are tapped, and dialogs are
 * answered through their DialogFragment tags.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.CleanItem;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardItem;
import com.zalteria.xcleaner.component.MyEditText;
import com.zalteria.xcleaner.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** In the room, from the goods check to leaving, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class RoomStayTest extends AppTestBase {

    /** Logs the cleaner in and returns the step screen that the login resumes the order at. */
    private <T extends Activity> T resume(String phone, Class<T> step) throws Exception {
        // Builds the step screen from the very intent the login started, so it receives the extras
        // the app passes.
        return Robolectric.buildActivity(step, resumeIntent(phone, step)).setup().get();
    }

    private Intent resumeIntent(String phone, Class<? extends Activity> step) throws Exception {
        // a new login, not the saved one of the last cleaner
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.LOGIN_PREFS_FILE, 0).edit().clear().commit();
        // With the splash page off, idling 4 s is enough for MainActivity to move on to
        // LoginActivity without waiting in real time.
        AppPrefs.setShowSplashPage(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        LoginActivity login = next(main, LoginActivity.class);
        String code = requestSmsCode(login, phone);
        ((MyEditText) login.findViewById(R.id.valid_code_editext)).getEditText().setText(code);
        login.findViewById(R.id.start).performClick();
        // Returns the intent the login started for step without building that screen, so a caller
        // can change server data before the screen is created from it.
        return nextIntent(login, step);
    }

    /** Row i of a list, laid out. */
    private static View row(RecyclerView list, int i) {
        // Idling first applies pending adapter updates; the fixed 1080x1920 measure and layout
        // then create the row views, because findViewByPosition returns null for positions that
        // are not laid out.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view of the dialog shown under the tag, typing the text into its input first when given. */
    private static void answer(Activity activity, String tag, String input, int button) throws Exception {
        // Waiting for non-empty dialog text makes sure the fragment and its dialog exist before
        // their views are looked up.
        waitFor("the dialog " + tag, () -> !dialogText(activity, tag).isEmpty());
        View root = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
        // With null input the content field is left as it is, for dialogs that are only confirmed
        // or cancelled.
        if (input != null) ((EditText) root.findViewById(R.id.content)).setText(input);
        tap(root.findViewById(button));
    }

    /** Takes photos with the camera that the add cell opens, the way a camera app writes them. */
    private static void takePhotos(UploadRoomPictureActivity screen, int count) throws Exception {
        // a new process: FileProvider keeps the roots of the process's first storage in a static
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Cell i is fetched fresh on each pass, because every photo taken moves the add cell one
        // position on.
        GridView grid = screen.findViewById(R.id.pic_gird_view);
        for (int i = 0; i < count; i++) {
            View add = grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_upload_image);
            add.performClick();
            ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // the provider's "external" root is the external storage
            File file = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(("photo " + i).getBytes("UTF-8"));
            }
            // Delivering RESULT_OK with no data intent matches a camera that has written its
            // picture to EXTRA_OUTPUT.
            shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        // The grid holds the photos plus one add cell, up to 8 cells: 7 photos give 8 cells, and 8
        // photos also give 8 because the add cell is gone.
        assertEquals(Math.min(count + 1, 8), grid.getAdapter().getCount());
    }

    /** How often the consumables reminder was spoken. */
    private static int reminders(Activity activity) {
        int spoken = 0;
        // The spoken text is read back from the logs under the SpeechSynthesizer tag; only entries
        // equal to the reminder string are counted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (item.msg.equals(activity.getString(R.string.check_consumed_products_speech))) spoken++;
        }
        return spoken;
    }

    @Test
    public void theWholeStayFromTheGoodsCheckToTheLeaveScreen() throws Exception {
        JSONObject order = order(2030);
        GoodsCheckActivity check = resume("13800000030", GoodsCheckActivity.class);
        Button next = check.findViewById(R.id.btn_confirm);
        RecyclerView goods = check.findViewById(R.id.ry_goods_check);
        // First group: a count is typed into row 0 and row 1 is checked; next stays disabled until
        // the group's countdown ends.
        waitFor("the first group", () -> "卧室物品盘点".equals(text(check, R.id.tv_title)));
        ((EditText) row(goods, 0).findViewById(R.id.edit_goods_count)).setText("2");
        row(goods, 1).findViewById(R.id.btn_check_good).performClick();
        waitFor("the group's countdown", next::isEnabled);
        next.performClick();

        waitFor("the second group", () -> "卫生间物品盘点".equals(text(check, R.id.tv_title)));
        // The countdown restarts for every group, so next is disabled again on the second group.
        assertFalse(next.isEnabled());
        ((EditText) row(goods, 0).findViewById(R.id.edit_goods_count)).setText("1");
        // Reporting row 0 as damaged asks for a description, which the server stores as that
        // check's damageDescribe.
        row(goods, 0).findViewById(R.id.btn_bed_debt).performClick();
        answer(check, "dialog_tag_upload_pictures", "浴巾有污渍", R.id.confirm_tv);
        waitFor("the group's countdown", next::isEnabled);
        next.performClick();
        // After the last group a feedback question follows, and its text becomes the order's
        // feedback.
        answer(check, "dialog_tag_upload_pictures", "床头灯偏暗", R.id.confirm_tv);

        CleanInventoryActivity clean = next(check, CleanInventoryActivity.class);
        // Three checks were stored, one for each row acted on across both groups.
        assertEquals(3, order.getJSONObject("checks").size());
        assertEquals("浴巾有污渍", order.getJSONObject("checks").getJSONObject("2/21").getString("damageDescribe"));
        assertEquals("床头灯偏暗", order.getString("feedback"));
        Button done = clean.findViewById(R.id.clean_done);
        waitFor("the checklist", () -> done.getVisibility() == View.VISIBLE);
        ListView items = clean.findViewById(android.R.id.list);
        assertEquals("床铺", ((CleanItem) items.getAdapter().getItem(0)).getCleanObjectName());
        clean.findViewById(R.id.radio_btn_place_standard).performClick();
        // Once its tab is picked, the placement fragment is found among the support fragments; the
        // test needs its list adapter.
        GoodsPlaceFragment places = null;
        for (android.support.v4.app.Fragment f : clean.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsPlaceFragment) places = (GoodsPlaceFragment) f;
        }
        android.widget.ListAdapter placed = places.getListAdapter();
        waitFor("the placement standard", () -> placed.getCount() == 1);
        assertEquals("客厅", ((GoodsPlaceStandardItem) placed.getItem(0)).getFunctionName());
        // the door opened two minutes ago: clean done is possible ten minutes after it
        assertFalse(done.isEnabled());
        // Worked numbers: 8 minutes, or 480 s, remain; after 460 s the button is still off, and
        // after 490 s it is on.
        ShadowLooper.idleMainLooper(460, TimeUnit.SECONDS);
        assertFalse(done.isEnabled());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(done.isEnabled());
        done.performClick();

        ConsumedProductsActivity consumed = next(clean, ConsumedProductsActivity.class);
        // Clean done moves the order to status 4 and stamps finishDate.
        assertEquals(4, order.getIntValue("orderStatus"));
        assertTrue(order.containsKey("finishDate"));
        RecyclerView products = consumed.findViewById(R.id.ry_consumed_product);
        waitFor("the consumables", () -> consumed.findViewById(R.id.btn_post_consumed).isEnabled());
        // the reminder repeats every minute until the consumables are submitted
        ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
        // 125 s after the list has loaded, the reminder has been spoken at least 3 times, at about
        // 0, 60 and 120 s.
        int reminded = reminders(consumed);
        assertTrue(reminded >= 3);
        row(products, 0).findViewById(R.id.ll_add_products).performClick();
        row(products, 0).findViewById(R.id.ll_add_products).performClick();
        row(products, 1).findViewById(R.id.ll_add_products).performClick();
        tap(consumed.findViewById(R.id.btn_post_consumed));
        answer(consumed, "dialog_tag_consumed_products", null, R.id.confirm_tv);

        UploadRoomPictureActivity photos = next(consumed, UploadRoomPictureActivity.class);
        // Another 125 s on the photo screen adds no reminder, so the repeat ends once the
        // consumables are submitted.
        ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
        assertEquals(reminded, reminders(consumed));
        JSONArray used = order.getJSONArray("consumables");
        assertEquals(1, used.getJSONObject(0).getIntValue("num"));
        assertEquals(4, used.getJSONObject(1).getIntValue("type"));
        shadowOf(photos.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        takePhotos(photos, 8);
        tap(photos.findViewById(R.id.btn_submit));
        answer(photos, "dialog_tag_upload_pictures", null, R.id.confirm_tv);

        LeaveRoomBeforeActivity leave = next(photos, LeaveRoomBeforeActivity.class);
        // All eight photos were uploaded and stored on the order as URLs.
        assertEquals(8, order.getJSONArray("imageUrls").size());
        assertTrue(order.getJSONArray("imageUrls").getString(0).contains("/qiniu/"));
        leave.findViewById(R.id.confirm_leave_room).performClick();

        LeaveRoomActivity left = next(leave, LeaveRoomActivity.class);
        // Leaving moves the order to status 5, and the leave screen shows a bonus of 90.
        assertEquals(5, order.getIntValue("orderStatus"));
        waitFor("the bonus", () -> "90".equals(text(left, R.id.expect_bonus)));
        assertEquals(left.getString(R.string.clean_done_msg), text(left, R.id.clean_done_msg));
        java.util.ArrayList<View> confirm = new java.util.ArrayList<>();
        // The confirm button is found by its text, not by an id.
        left.getWindow().getDecorView().findViewsWithText(confirm, left.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        assertTrue(left.isFinishing());
        // Confirming finishes the leave screen and starts CleanOrderActivity.
        nextIntent(left, CleanOrderActivity.class);
    }

    @Test
    public void aGroupWithNoGoodsIsSkipped() throws Exception {
        GoodsCheckActivity check = resume("13800000031", GoodsCheckActivity.class);
        Button next = check.findViewById(R.id.btn_confirm);
        // the first group has no goods: the second one is shown
        waitFor("the first group with goods", () -> "厨房物品盘点".equals(text(check, R.id.tv_title)));
        row((RecyclerView) check.findViewById(R.id.ry_goods_check), 0).findViewById(R.id.btn_check_good).performClick();
        waitFor("the group's countdown", next::isEnabled);
        next.performClick();
        // so is the last one: the check ends, and "nothing to report" goes on to the cleaning
        answer(check, "dialog_tag_upload_pictures", null, R.id.cancel_tv);
        next(check, CleanInventoryActivity.class);
        // The title stays on the only group with goods; the server records the check's end date
        // but no feedback, because the question was cancelled.
        assertEquals("厨房物品盘点", text(check, R.id.tv_title));
        assertTrue(order(2031).containsKey("damageGoodsDate"));
        assertFalse(order(2031).containsKey("feedback"));
    }

    @Test
    public void consumablesThatFailToLoadAreLoadedAgainFromTheRetryView() throws Exception {
        // Only the intent is taken here, so the order's room can be changed before the screen is
        // built.
        Intent cleaned = resumeIntent("13800000035", ConsumedProductsActivity.class);
        // the order's room changed meanwhile: the server refuses the list of the old one
        order(2035).put("roomId", 531);
        ConsumedProductsActivity consumed = Robolectric.buildActivity(ConsumedProductsActivity.class, cleaned).setup().get();
        // view_loading serves as the retry view: it appears after the failed load, and tapping it
        // loads the list again.
        View retry = consumed.findViewById(R.id.view_loading);
        waitFor("the retry view", () -> retry.getVisibility() == View.VISIBLE);
        assertFalse(consumed.findViewById(R.id.btn_post_consumed).isEnabled());
        // With the room restored, the reload succeeds and shows the two consumables.
        order(2035).put("roomId", 530);
        tap(retry);
        waitFor("the consumables", () -> consumed.findViewById(R.id.btn_post_consumed).isEnabled());
        assertEquals(2, ((RecyclerView) consumed.findViewById(R.id.ry_consumed_product)).getAdapter().getItemCount());
    }

    @Test
    public void aMissingPhotoBlocksTheUpload() throws Exception {
        UploadRoomPictureActivity photos = resume("13800000033", UploadRoomPictureActivity.class);
        shadowOf(photos.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        takePhotos(photos, 7);
        tap(photos.findViewById(R.id.btn_submit));
        // Seven of eight photos: submit only shows a toast, no question opens and no upload token
        // is requested, so nothing is uploaded.
        assertEquals("房间照片上传不完整，请检查后再提交", ShadowToast.getTextOfLatestToast());
        assertEquals("", dialogText(photos, "dialog_tag_upload_pictures"));
        assertFalse(console().contains("getUploadToken"));
    }

    @Test
    public void theUploadQuestionRestoredAfterARotationClosesOnATap() throws Exception {
        ActivityController<UploadRoomPictureActivity> screen = Robolectric.buildActivity(UploadRoomPictureActivity.class,
                resumeIntent("13800000033", UploadRoomPictureActivity.class)).setup();
        shadowOf(screen.get().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        takePhotos(screen.get(), 8);
        tap(screen.get().findViewById(R.id.btn_submit));
        waitFor("the upload question", () -> !dialogText(screen.get(), "dialog_tag_upload_pictures").isEmpty());
        // recreate destroys and rebuilds the activity; answer then finds the restored question by
        // its tag in the new instance.
        screen.recreate();
        answer(screen.get(), "dialog_tag_upload_pictures", null, R.id.cancel_tv);
        // Idling lets the cancel's dismissal run before the text is checked; cancelling only
        // closes the question and leaves the screen open.
        ShadowLooper.idleMainLooper();
        assertEquals("", dialogText(screen.get(), "dialog_tag_upload_pictures"));
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void anOrderCancelledMeanwhileLeavesWithTheCancelledSummary() throws Exception {
        LeaveRoomBeforeActivity leave = resume("13800000034", LeaveRoomBeforeActivity.class);
        // Removing the cleaner from the order on the server makes the leave step report the order
        // as cancelled.
        order(2034).remove("cleanerAccount");
        leave.findViewById(R.id.confirm_leave_room).performClick();
        waitFor("the cancel notice", () -> dialogText(leave, "dialog_finish_order").contains("该保洁单已取消"));
        java.util.ArrayList<View> iKnow = new java.util.ArrayList<>();
        ((android.app.DialogFragment) leave.getFragmentManager().findFragmentByTag("dialog_finish_order")).getDialog()
                .getWindow().getDecorView().findViewsWithText(iKnow, leave.getString(R.string.i_know), View.FIND_VIEWS_WITH_TEXT);
        iKnow.get(0).performClick();
        LeaveRoomActivity left = next(leave, LeaveRoomActivity.class);
        assertEquals(left.getString(R.string.order_canceled_msg), text(left, R.id.clean_done_msg));
        assertEquals(View.GONE, left.findViewById(R.id.view_expect_bonus).getVisibility());
        // The status stays at 4, the value that clean done sets, and no bonus view is shown.
        assertEquals(4, order(2034).getIntValue("orderStatus"));
    }

    @Test
    public void theOrderResumesAtItsStepAfterLogin() throws Exception {
        // checked goods: cleaning; cleaned: consumables; consumables reported: photos; photos uploaded: leaving
        resume("13800000032", CleanInventoryActivity.class);
        // For the consumables step only the started intent is checked; the screen is not built.
        resumeIntent("13800000035", ConsumedProductsActivity.class);
        resume("13800000033", UploadRoomPictureActivity.class);
        LeaveRoomBeforeActivity leave = resume("13800000034", LeaveRoomBeforeActivity.class);
        // The leave screen shows the order's address as the server stores it.
        assertEquals(order(2034).getString("roomAddress"), text(leave, R.id.address_tv));
    }
}
