/*
 * Follows a cleaner from an order to the room against the test server: a simulated location fix
 * through LocationService, the task list or order detail, confirming arrival, the face screen fed
 * a JPEG frame through the shadowed front camera, and the goods check. The server's JSON data
 * (orders, rooms, cleaners, messages) is seeded before a step and read back after it to check
 * status changes, while console() shows which requests went out. Faces are built with java.awt:
 * the stored one is the cleaner's seeded image re-encoded as JPEG, the other one is drawn. Dialogs
 * are found through ShadowDialog or by fragment tag, and taps on the face screen come 300 ms
 * apart. MarkerRecorder shadows AMap to capture the markers the route guide adds.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.bean.TaskItemInfo;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/** From the order to the room, confirming arrival and opening the door by face. */
@RunWith(RobolectricTestRunner.class)
public class GoToRoomTest extends AppTestBase {

    /** Cleaner with order 2001 grabbed (room 701), and cleaner with order 2002 arrived (room 702). */
    private static final String GRABBED = "13800000020";
    private static final String ARRIVED = "13800000021";

    @Before
    public void frontCamera() {
        // Registers camera 0 as front-facing before every test, so any face screen has a front
        // camera to find.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /** The phone's location fix, as the location service of a logged-in cleaner hands it to the app. */
    private static void standAt(double longitude, double latitude) throws Exception {
        // The logged-in flag is set before the service starts, so the service starts with a
        // logged-in cleaner.
        AppApplication.getInstance().setLoggedIn(true);
        // Flags 0, start id 1: a single start of the service.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        // Stamped with the current time so the fix is a fresh one.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager hands the fix to the listeners registered on it.
        shadowOf(lm).simulateLocation(fix);
        // Built with Java's double-to-string, so 113.3251 and 23.1192 must come back as
        // "113.3251,23.1192".
        String expected = longitude + "," + latitude;
        waitFor("the location fix", () -> expected.equals(AppApplication.getInstance().getLocation()));
    }

    /** The task list's row of an order, as the hub's clean-order tile leads to it. */
    private Activity taskList(String phone, int cleanOrderId) throws Exception {
        AppApplication.getInstance().setCachedPhoneNum(phone);
        IndexFragmentActivity hub = Robolectric.buildActivity(IndexFragmentActivity.class,
                IndexFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        hub.findViewById(R.id.rl_clean_order).performClick();
        CleanOrderActivity screen = next(hub, CleanOrderActivity.class);
        // swiped to "my tasks", which loads them again
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        ListView tasks = screen.findViewById(android.R.id.list);
        // Waits for a non-empty adapter, because switching the page reloads the tasks
        // asynchronously.
        waitFor("the task list", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 0);
        for (int row = 0; row < tasks.getAdapter().getCount(); row++) {
            // Matches the row by its order's cleanOrderId; tapping that row's btn_grab starts the
            // screen the caller then picks up with next or nextIntent.
            if (((TaskItemInfo) tasks.getAdapter().getItem(row)).getCleanOrderId() == cleanOrderId) {
                tasks.getAdapter().getView(row, null, tasks).findViewById(R.id.btn_grab).performClick();
                return screen;
            }
        }
        // The error carries the order id that no row had.
        throw new AssertionError(cleanOrderId);
    }

    /** Order 2001 as the resumed login of its cleaner opens it (CommonUtils.openPageByType). */
    private OrderDetailActivity orderDetail() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum(GRABBED);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 2001)).setup().get();
        // Waits until the console has logged the listDetail request.
        waitFor("the room", () -> console().contains("listDetail"));
        return detail;
    }

    private JSONObject room(int id) {
        // Linear scan of the seeded rooms; a missing id fails the test with that id.
        for (Object r : server.data().getJSONArray("rooms")) {
            if (((JSONObject) r).getIntValue("roomId") == id) return (JSONObject) r;
        }
        throw new AssertionError(id);
    }

    /** The cleaner's stored face as the camera sees it (a JPEG frame). */
    private byte[] storedFace(String phone) throws Exception {
        for (Object c : server.data().getJSONArray("cleaners")) {
            if (phone.equals(((JSONObject) c).getString("account"))) {
                // Base64 text to image to JPEG bytes; ImageIO.read returns null for bytes it
                // cannot read, and jpeg then fails on it.
                return jpeg(ImageIO.read(new ByteArrayInputStream(
                        Base64.getDecoder().decode(((JSONObject) c).getString("faceRecognitionImg")))));
            }
        }
        throw new AssertionError(phone);
    }

    /** Another person: light on dark, features elsewhere. */
    private static byte[] otherFace() throws Exception {
        // 32×32 dark grey with a white band over the bottom 12 rows (y 20 to 31) and a white 10×10
        // circle near the top-left corner.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, 32, 32);
        g.setColor(Color.WHITE);
        g.fillRect(0, 20, 32, 12);
        g.fillOval(2, 2, 10, 10);
        g.dispose();
        return jpeg(image);
    }

    private static byte[] jpeg(BufferedImage image) throws Exception {
        // Redrawing onto an RGB image drops any alpha channel, which the JPEG writer does not
        // take.
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(image, 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    /** A tap on a button of the face screen, not sooner than xUtils takes a second tap (300 ms). */
    private static void tapLater(FaceOpenDoorActivity face, int id) throws InterruptedException {
        // The sleep comes before the tap, so any two calls in a row are at least 300 ms apart.
        Thread.sleep(300);
        face.findViewById(id).performClick();
    }

    /** Taps "scan" and shows the face to the front camera. */
    private static void scan(FaceOpenDoorActivity face, byte[] frame) throws Exception {
        tapLater(face, R.id.btn_scan);
        // Reads the screen's private camera field; only after the scan tap is there an opened
        // camera in it.
        Camera camera = ReflectionHelpers.getField(face, "camera");
        // Passes the JPEG bytes to the camera's preview callback as one frame.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static Dialog dialogSaying(String text) throws Exception {
        waitFor("a dialog saying " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Null-safe: no dialog, a hidden one, or one without a message view all count as not
            // yet.
            TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.message);
            return message != null && message.getText().toString().contains(text);
        });
        // Returns the latest dialog, the one the last poll matched.
        return ShadowDialog.getLatestDialog();
    }

    private static FaceOpenDoorActivity faceScreen(String orderId, String roomId) {
        AppApplication.getInstance().setCachedPhoneNum(ARRIVED);
        return Robolectric.buildActivity(FaceOpenDoorActivity.class, FaceOpenDoorActivity.createIntent(
                RuntimeEnvironment.getApplication(), false, orderId, roomId, "体育西路191号", "", "0")).setup().get();
    }

    @Test
    public void theCleanerWalksFromTheTaskRowThroughArrivalAndTheFaceDoorIntoTheRoom() throws Exception {
        // A fix close enough to the room for the distance check to pass.
        standAt(113.3251, 23.1192);
        OrderDetailActivity detail = next(taskList(GRABBED, 2001), OrderDetailActivity.class);
        TextView roomName = detail.findViewById(R.id.tv_room_name);
        waitFor("the room", () -> "珠江新城1508".equals(roomName.getText().toString()));
        assertEquals("床品两套", ((TextView) detail.findViewById(R.id.tv_remind_notice_content)).getText().toString());

        detail.findViewById(R.id.confirm_arrival).performClick();
        // Robolectric records started activities without running them, so the face screen is built
        // from the recorded intent.
        FaceOpenDoorActivity face = Robolectric.buildActivity(FaceOpenDoorActivity.class,
                nextIntent(detail, FaceOpenDoorActivity.class)).setup().get();
        assertTrue(detail.isFinishing());
        // Order status moves 1 to 2 on arrival and to 3 on entering the room; a cancel sets it
        // back to 0.
        assertEquals(2, order(2001).getIntValue("orderStatus"));
        waitFor("the distance check", () -> console().contains("getDistance {\"cleanOrderId\":\"2001\""));

        scan(face, storedFace(GRABBED));
        Dialog opened = dialogSaying("请尽快开门");
        opened.findViewById(R.id.singleButton).performClick();
        // Runs the work posted after the dialog's button, so the scan and room buttons reach their
        // new states.
        ShadowLooper.idleMainLooper();
        Button scan = face.findViewById(R.id.btn_scan);
        assertTrue("the door may be asked again only after 30 s", !scan.isEnabled());
        assertEquals(View.VISIBLE, face.findViewById(R.id.btn_into_room).getVisibility());

        // Spaced from the earlier dialog tap by tapLater's wait.
        tapLater(face, R.id.btn_into_room);
        Intent goods = nextIntent(face, GoodsCheckActivity.class);
        assertEquals(2001, goods.getIntExtra(GoodsCheckActivity.CLEAN_ORDER_ID, -1));
        assertEquals(3, order(2001).getIntValue("orderStatus"));
    }

    @Test
    public void tooFarFromTheRoomNeitherArrivalNorTheDoorGoesOn() throws Exception {
        // A fix far from the room, so arrival is refused with the distance toast.
        standAt(113.2713, 23.0965);
        OrderDetailActivity detail = orderDetail();
        detail.findViewById(R.id.confirm_arrival).performClick();
        waitFor("the distance refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("您距离房间还有"));
        assertEquals(1, order(2001).getIntValue("orderStatus"));
        // A refused arrival starts no activity and leaves the order at status 1.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // The face screen checks the distance on its own when it opens, here for the other order.
        faceScreen("2002", "702");
        dialogSaying("您距离房间还有");
    }

    @Test
    public void aPendingEarlyCheckoutChoiceForTheOrderComesBeforeArrival() throws Exception {
        // An unread advance.choose message for order 2001 addressed to the grabbing cleaner; it
        // must be answered before arrival.
        JSONObject choice = JSONObject.parseObject("{\"id\": 9, \"cleanerAccount\": \"" + GRABBED + "\", \"isRead\": false,"
                + " \"message\": {\"method\": \"app.cleanOrder.advance.choose\", \"title\": \"提前退房\","
                + " \"description\": \"业主提前退房\", \"customContent\": {\"cleanOrderId\": 2001, \"roomName\": \"珠江新城1508\"}}}");
        server.data().getJSONArray("messages").add(choice);
        standAt(113.3251, 23.1192);
        OrderDetailActivity detail = orderDetail();
        detail.findViewById(R.id.confirm_arrival).performClick();
        // The pending choice opens PushDialogActivity instead, with no status change and no edit
        // request.
        nextIntent(detail, PushDialogActivity.class);
        assertEquals(1, order(2001).getIntValue("orderStatus"));
        assertTrue(!console().contains("xbCleanOrderAction/edit"));
    }

    @Test
    public void anotherFaceOrAFailingLockOpensNoDoor() throws Exception {
        standAt(113.3209, 23.1356);
        // The static flag stays false for the first two scans and is set to true for the last.
        AppApplication.remoteOpenDoor = false;
        FaceOpenDoorActivity face = faceScreen("2002", "702");
        scan(face, otherFace());
        Dialog refused = dialogSaying("扫脸验证不通过");
        refused.findViewById(R.id.singleButton).performClick();
        // After the refusal the layout shown before scanning is visible again.
        assertEquals(View.VISIBLE, face.findViewById(R.id.rl_layoug).getVisibility());

        // An offline lock in the server data gives the lock-error dialog even for the right face.
        room(702).put("lockOnline", false);
        scan(face, storedFace(ARRIVED));
        dialogSaying("门锁异常").findViewById(R.id.singleButton).performClick();
        AppApplication.remoteOpenDoor = true;
        scan(face, storedFace(ARRIVED));
        // With the flag true and the lock still offline, the door-no-response dialog shows
        // instead.
        dialogSaying("门锁无响应");
        assertEquals(View.GONE, face.findViewById(R.id.btn_into_room).getVisibility());
        // No door opened: the room button stays hidden and the order has no openDate.
        assertTrue(!order(2002).containsKey("openDate"));
    }

    @Test
    public void cancellingShortlyBeforeTheServiceCostsAShareOfThePrice() throws Exception {
        OrderDetailActivity detail = orderDetail();
        detail.findViewById(R.id.floating_cancle_order).performClick();
        // Polls the cost notice until it names the charge for cancelling this close to the
        // service.
        waitFor("the cost", () -> dialogText(detail, "extra_cancle_order_cost_notice").contains("16.0元"));
        tap(detail, "extra_cancle_order_cost_notice", "确认取消");
        waitFor("the cancellation", () -> dialogText(detail, "extra_cancel_order_sccueess").contains("订单已取消"));
        JSONObject order = order(2001);
        assertEquals(0, order.getIntValue("orderStatus"));
        // The order goes back to the pool: status 0 and no cleaner account.
        assertEquals(null, order.getString("cleanerAccount"));
        tap(detail, "extra_cancel_order_sccueess", "我知道了");
        assertTrue(detail.isFinishing());
        // A REFRESH_TASK_LIST broadcast is sent so task lists reload.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.xbed.action.REFRESH_TASK_LIST".equals(i.getAction())));
    }

    @Test
    public void aMessageLeftFromTheFloatingMenuIsKeptWithTheOrder() throws Exception {
        OrderDetailActivity detail = orderDetail();
        detail.findViewById(R.id.floating_message).performClick();
        ShadowLooper.idleMainLooper();
        // The message dialog is a DialogFragment found by its tag, shown after the looper ran.
        Dialog dialog = ((android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag("dialog_message")).getDialog();
        ((EditText) dialog.findViewById(R.id.message_editext)).setText("钥匙在前台");
        dialog.findViewById(R.id.confirm).performClick();
        // The server creates orderMessages when the first message arrives, so its presence means
        // the request went through.
        waitFor("the message", () -> server.data().getJSONArray("orderMessages") != null);
        JSONObject message = server.data().getJSONArray("orderMessages").getJSONObject(0);
        assertEquals("钥匙在前台", message.getString("message"));
        assertEquals(2001, message.getIntValue("cleanOrderId"));
        waitFor("the thanks", () -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Instruments the AMap package so MarkerRecorder can shadow AMap's methods.
     */
    @Test
    @Config(shadows = MarkerRecorder.class, instrumentedPackages = "com.amap.api.maps")
    public void theRoomGuideSearchesTheRouteFromThePhoneToTheRoom() throws Exception {
        standAt(113.3209, 23.1356);
        OrderDetailActivity detail = orderDetail();
        detail.findViewById(R.id.ll_room_guide).performClick();
        RoomDetailNavigationActivity guide = next(detail, RoomDetailNavigationActivity.class);
        guide.findViewById(R.id.btn_bus_guide).performClick();
        ListView routes = guide.findViewById(android.R.id.list);
        waitFor("the route", () -> routes.getAdapter() != null && routes.getAdapter().getCount() == 1);
        String summary = ((BusRouteInfo) routes.getAdapter().getItem(0)).getRouteSummary();
        // Minutes, about 1.x km in all, about 1.x km of walking, and a fare of 0.0.
        assertTrue(summary, summary.matches("\\d+分钟 \\| 1\\.\\d+公里 \\| 步行1\\.\\d+公里 \\| 0\\.0元"));
        waitFor("the walk route's start and end", () -> MarkerRecorder.titled("起点") != null && MarkerRecorder.titled("终点") != null);
        // The end marker sits at the coordinates passed to standAt; LatLng takes latitude first.
        assertEquals(new LatLng(23.1356, 113.3209), MarkerRecorder.titled("终点").getPosition());
    }

    /** The markers that the map itself hands back from addMarker: none when it can't load their images. */
    @Implements(AMap.class)
    public static class MarkerRecorder {
        /**
         * Static, so it collects markers from every map for the whole run.
         */
        private static final List<Marker> added = new ArrayList<>();
        @RealObject private AMap map;

        @Implementation
        protected Marker addMarker(MarkerOptions options) {
            // Calls the real addMarker through the reflector, bypassing this shadow and so
            // avoiding a loop back into it.
            Marker marker = reflector(MapCalls.class, map).addMarker(options);
            if (marker != null) {
                added.add(marker);
            }
            return marker;
        }

        static Marker titled(String title) {
            // First recorded marker with that title, or null if none has it.
            return added.stream().filter(m -> title.equals(m.getTitle())).findFirst().orElse(null);
        }
    }

    @ForType(AMap.class)
    interface MapCalls {
        @Direct
        Marker addMarker(MarkerOptions options);
    }

    /** Taps the button of a shown dialog by its text. */
    private static void tap(android.app.Activity activity, String tag, String text) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the given text; get(0) throws if
        // none does.
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs the work the click posted before the test reads its results.
        ShadowLooper.idleMainLooper();
    }
}
