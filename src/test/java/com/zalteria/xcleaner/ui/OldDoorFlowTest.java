/*
 * Drives the door-scan path end to end in Robolectric. A QR code is drawn into a camera preview
 * frame and pushed through the scanning screen's preview callback. The test then clicks through
 * the screens that follow and checks the shared test server's order records. qrFrame and camera()
 * feed the scanner: the camera can only be fetched after surfaceCreated has opened it, and frames
 * must match the preview size it reports. Each test first logs in its own fixture cleaner, then
 * starts its screen with the intent its caller would build.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The old way into the room: the door's QR code scanned, the door opened remotely within the scan's window. */
@RunWith(RobolectricTestRunner.class)
public class OldDoorFlowTest extends AppTestBase {

    /** A camera preview frame (NV21) showing the given text as a QR code on white. */
    private static byte[] qrFrame(String text, Camera.Size size) throws Exception {
        // The code is a square half the frame height on each side; for a 640x480 preview that is
        // 240x240.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // NV21 holds a full-size luma plane followed by half as many interleaved chroma bytes, so
        // 640x480 needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, and only the luma plane (the first width*height bytes) is
        // written below.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // The code is shifted a quarter of the height down and a quarter of the width
                    // across. At 640x480 it covers rows 120 to 359 and columns 160 to 399, which
                    // stays inside any preview no more than half again as high as it is wide.
                    frame[(y + size.height / 4) * size.width + x + size.width / 4] = 0;
                }
            }
        }
        return frame;
    }

    private static Camera camera() throws Exception {
        // The Camera is held in a private field of the CameraManager singleton, so reflection is
        // the only way here to reach it and hand it frames.
        java.lang.reflect.Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The field is null until surfaceCreated has opened the camera, so this must run after
        // that call.
        return (Camera) field.get(CameraManager.get());
    }

    @Test
    public void theDoorsCodeScannedOpensTheDoorRemotelyAndTheCleanerEnters() throws Exception {
        // Each test uses its own fixture cleaner, so orders changed in one test do not show up in
        // another.
        AppApplication.getInstance().setCachedPhoneNum("13800000090");
        AppApplication.getInstance().setLoggedIn(true);
        // the phone's media player knows the beep (a tenth of a second)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // as TargetRoomGuideActivity.navigateToQrCode starts it
        QRCodeActivity scan = Robolectric.buildActivity(QRCodeActivity.class, QRCodeActivity.createIntent(
                RuntimeEnvironment.getApplication(), true, "天河1801", 2090, -1)).setup().get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // Called by hand so that the camera opens and the preview starts, which the next assertion
        // checks.
        scan.surfaceCreated(preview.getHolder());
        Camera camera = camera();
        assertTrue(shadowOf(camera).isPreviewing());
        // Frames are built at exactly this size because the scanner reads each buffer with the
        // preview's width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // Room 531 is not the room of order 2090, so this scan must be refused with a dialog and
        // the scanner must stay open.
        shadowOf(camera).invokePreviewCallback(qrFrame("https://qr.example/room?id=531", size));
        waitFor("the wrong room refused", () -> dialogText(scan, "dialog_confirm").contains("房间与保洁单不符"));
        // the preview restarts after two seconds and the next frame is decoded
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Room 530 matches the order, so the scanner hands over to the door request screen and
        // finishes itself.
        shadowOf(camera).invokePreviewCallback(qrFrame("https://qr.example/room?id=530", size));
        ApplyOpenDoorActivity apply = next(scan, ApplyOpenDoorActivity.class);
        assertTrue(scan.isFinishing());

        // Sends the open request. On success the request button is hidden and the retry button
        // appears, disabled for now.
        apply.findViewById(R.id.apply_open).performClick();
        Button again = apply.findViewById(R.id.apply_again);
        waitFor("the door opened", () -> again.getVisibility() == View.VISIBLE);
        assertFalse(again.isEnabled());
        assertEquals(View.GONE, apply.findViewById(R.id.apply_open).getVisibility());
        // asked again once thirty seconds have passed, still within the scan's window
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(again.isEnabled());
        assertEquals("重新申请", again.getText().toString());
        again.performClick();
        waitFor("the door opened again", () -> !again.isEnabled());
        // Entering moves on to the goods check and sets the server order's status to 3.
        apply.findViewById(R.id.enter_room).performClick();
        nextIntent(apply, GoodsCheckActivity.class);
        assertEquals(3, order(2090).getIntValue("orderStatus"));
    }

    @Test
    public void theDoorIsNotOpenedOnceTheScansWindowHasPassed() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000091");
        AppApplication.getInstance().setLoggedIn(true);
        // Started directly, with 0 as the last argument instead of coming from a recent scan, so
        // the open request falls outside the scan's window.
        ApplyOpenDoorActivity apply = Robolectric.buildActivity(ApplyOpenDoorActivity.class, ApplyOpenDoorActivity.newIntent(
                RuntimeEnvironment.getApplication(), 530, 2091, "天河1801", "门锁在右侧", 0)).setup().get();
        apply.findViewById(R.id.apply_open).performClick();
        waitFor("the refusal", () -> dialogText(apply, "dialog_confirm").contains("开门申请已超时，请重新扫码"));
        // A refused request leaves the buttons as they were: open is still offered and retry is
        // not shown.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.apply_open).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.apply_again).getVisibility());
    }
    @Test
    public void leavingTheDoorsCodeScannedAfterThePhotosEndsTheOrder() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000034");
        AppApplication.getInstance().setLoggedIn(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // false asks for the leaving scan rather than the entering one, for order 2034.
        QRCodeActivity scan = Robolectric.buildActivity(QRCodeActivity.class, QRCodeActivity.createIntent(
                RuntimeEnvironment.getApplication(), false, "天河1801", 2034, 0)).setup().get();
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        Camera camera = camera();
        // The frame uses the camera's own preview size, the same rule as in the first test.
        shadowOf(camera).invokePreviewCallback(qrFrame("https://qr.example/room?id=530", camera.getParameters().getPreviewSize()));
        nextIntent(scan, LeaveRoomActivity.class);
        // A leaving scan ends the order, shown as status 5 on the server.
        assertEquals(5, order(2034).getIntValue("orderStatus"));
    }
}
