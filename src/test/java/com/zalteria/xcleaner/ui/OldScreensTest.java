/*
 * Starts assorted standalone screens, a service and a fragment one at a time. Each is checked
 * against what its host and the platform would supply. Photos are written as real JPEG files,
 * picker and camera results are answered through the shadow activity, and a media store provider
 * records which file the camera is meant to fill. Tests that need real bitmap encoding and
 * decoding run with native graphics. pick() only works after the screen has started the picker,
 * and MediaStoreOfThePhone.scanned is set only once a screen has asked the media store for a file.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.service.VoiceAlertService;
import com.zalteria.xcleaner.ui.authentication.IDAuthenticationActivityV2;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher.PickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Leftover screens of older versions, each started as its host would start it. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsShownUprightInTheClipFrameAndClipped() throws Exception {
        // a camera photo 400 wide and 300 high, taken with the phone turned (EXIF: rotate 90)
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Written as a real JPEG so that the screen decodes and reads EXIF from an actual file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added to the saved file afterwards.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // Any activity will do as the host; only the intent it is asked to start for a result is
        // used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClipImageActivity.start(host, photo.getPath(), 7);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ViewGroup frame = clip.findViewById(R.id.clipImageLayout);
        Bitmap shown = ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap();
        // The 90-degree EXIF rotation swaps the sides, so the 400x300 file is shown 300 wide and
        // 400 high.
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());

        // The frame is laid out at phone size first, because without a layout pass every view in
        // it has zero size.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1080, 1600);
        clip.findViewById(R.id.okBtn).performClick();
        // A clip returns RESULT_OK to its caller and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(clip.isFinishing());
    }

    @Test
    public void theOnlineContractAndTheProtocolShowTheServiceAgreement() throws Exception {
        // Both screens show the same text: the same title and the same agreement body.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ContractActivity.class, OnlineProtocalActivity.class)) {
            Activity shown = Robolectric.buildActivity(screen,
                    new android.content.Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
            assertEquals("平台服务协议", ((TextView) shown.findViewById(R.id.title)).getText().toString());
            assertTrue(((TextView) shown.findViewById(R.id.tv_protocol)).getText().toString().startsWith("保洁员服务协议"));
        }
    }
    @Test
    public void theCleanExpiryAlertWaitsOnlyWhatIsLeftAfterARestart() throws Exception {
        // The spoken text is read from resources, so the check follows any change to the string.
        String alert = RuntimeEnvironment.getApplication().getString(R.string.clean_expire_speech);
        // a first start stores when the countdown began and says nothing yet
        ServiceController<VoiceAlertService> first = Robolectric.buildService(VoiceAlertService.class).create().startCommand(0, 1);
        // AppPrefs slot 3 holds when the countdown began, and a first start stores the current
        // time there.
        assertTrue(System.currentTimeMillis() - AppPrefs.getTimeMillis(3) < 1000);
        first.destroy();
        // Destroying the service before the delay runs out must mean nothing is spoken.
        assertFalse(spoken(alert));

        // started again with a fifth of a second of the two hours left
        AppPrefs.setTimeMillis(3, System.currentTimeMillis() - AppConstants.CLEAN_EXPIRE_DELAY + 200);
        // This second start must reuse the stored time rather than reset it, otherwise the wait
        // would run to the full delay.
        ServiceController<VoiceAlertService> again = Robolectric.buildService(VoiceAlertService.class).create().startCommand(0, 2);
        waitFor("the expiry alert", () -> spoken(alert));
        again.destroy();
    }

    private static boolean spoken(String text) {
        // Speech is detected through log lines tagged SpeechSynthesizer, matched by substring.
        return ShadowLog.getLogsForTag("SpeechSynthesizer").stream().anyMatch(l -> l.msg.contains(text));
    }
    /** A photo file of the given size in the app's cache, as the picker leaves it. */
    private static File photo(String name, int width, int height) throws Exception {
        // Files in the cache dir are overwritten when a name is reused, as with front.jpg picked
        // twice below.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Answers the photo picker that the screen opened with the given photo. */
    private static void pick(Activity screen, File photo) {
        // If the screen started nothing, this is null and the next line throws; if it started
        // anything other than the picker, the assertion fails.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PickActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker answers with a list of chosen paths, and a one-element list stands for
        // picking a single photo.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImageSelectorLauncher.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idCardPhotosOfBothSidesAreNeededBeforeTheyAreSentForReviewWhichPassesThem() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        IDAuthenticationActivity id = Robolectric.buildActivity(IDAuthenticationActivity.class,
                IDAuthenticationActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        View save = id.findViewById(R.id.btn_save);
        tap(id.findViewById(R.id.iv_add_front));
        pick(id, photo("front.jpg", 640, 400));
        // Once a front photo is shown, it can be deleted.
        assertEquals(View.VISIBLE, id.findViewById(R.id.iv_delete_front).getVisibility());
        // Saving needs both sides, so with only the front it stays disabled.
        assertFalse(save.isEnabled());
        tap(id.findViewById(R.id.iv_ID_back_photo));
        // Adding the back completes the pair and enables saving.
        pick(id, photo("back.jpg", 600, 380));
        assertTrue(save.isEnabled());

        // Deleting the front disables saving again and brings back its add button.
        tap(id.findViewById(R.id.iv_delete_front));
        assertFalse(save.isEnabled());
        assertEquals(View.VISIBLE, id.findViewById(R.id.iv_add_front).getVisibility());
        tap(id.findViewById(R.id.iv_add_front));
        pick(id, photo("front.jpg", 640, 400));
        // Saving sends the photos in an authentication request, which is logged to the console.
        tap(save);
        waitFor("the photos sent", () -> console().contains("xbCleanertAction/authentication"));
        // The fixture server passes the review, and the result is shown in the check dialog.
        waitFor("the review result", () -> dialogText(id, "dialog_check_id").contains("身份审核成功"));
    }
    /**
     * The phone's media store as far as starting the camera goes: Android converts the file the camera is to write
     * into a content URI of the file it scans.
     */
    public static class MediaStoreOfThePhone extends android.content.ContentProvider {
        /**
         * Static so the test can read the path after the screen's call; each call replaces it with
         * the latest file asked about.
         */
        static File scanned;

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // The file path arrives as the call's string argument.
            scanned = new File(arg);
            android.os.Bundle out = new android.os.Bundle();
            // Every call answers with the same content URI under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; it keeps no data.
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The remaining operations all answer with null or zero.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCleanerWithAVerifiedCardIsSentToTheFaceCheckUnlessThreeHaveFailed() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CleanerInfo cleaner = new CleanerInfo();
        // A verified card (isAuth 1) that has already had three face checks.
        cleaner.setIsAuth(1);
        cleaner.setUserName("张丽");
        cleaner.setCardId("440106199001011234");
        cleaner.setFaceRecognitionTimes(3);
        IDAuthenticationActivityV2 tooMany = Robolectric.buildActivity(IDAuthenticationActivityV2.class,
                IDAuthenticationActivityV2.createIntent(RuntimeEnvironment.getApplication(), true, cleaner)).setup().get();
        // With that many checks, a dialog explains the refusal and no camera is started.
        tap(tooMany.findViewById(R.id.btn_save));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()
                .contains("三次人脸识别都失败了"));
        // null means nothing was started for a result.
        assertEquals(null, shadowOf(tooMany).getNextStartedActivityForResult());

        cleaner.setFaceRecognitionTimes(1);
        // Registered under the media store authority so the camera-file conversion reaches it;
        // this has to happen before the screen starts the camera.
        Robolectric.setupContentProvider(MediaStoreOfThePhone.class, MediaStore.AUTHORITY);
        IDAuthenticationActivityV2 id = Robolectric.buildActivity(IDAuthenticationActivityV2.class,
                IDAuthenticationActivityV2.createIntent(RuntimeEnvironment.getApplication(), true, cleaner)).setup().get();
        // The card number comes from the CleanerInfo extra, and the car row stays hidden.
        assertEquals("身份证号：440106199001011234", ((TextView) id.findViewById(R.id.tv_car_num)).getText().toString());
        assertEquals(View.GONE, id.findViewById(R.id.rl_car).getVisibility());
        Button save = id.findViewById(R.id.btn_save);
        assertEquals("开始人脸识别", save.getText().toString());
        tap(save);
        ShadowActivity.IntentForResult camera = shadowOf(id).getNextStartedActivityForResult();
        // The screen asks a camera app for a photo.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app leaves its photo in the file the media store was asked about
        try (FileOutputStream out = new FileOutputStream(MediaStoreOfThePhone.scanned)) {
            // A portrait 480x640 JPEG is written into the file the provider recorded.
            Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, because the photo is already in that file.
        shadowOf(id).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The face request is logged with the photo as its image code; the wait matches only the
        // start of that code.
        waitFor("the face sent", () -> console().contains("xbCleanertAction/faceRecognition {\"imageCode\":\"\\/9j\\/"));
    }
    @Test
    public void theBusGuideWithoutContactShowsTheAddressWithoutTheContactRow() throws Exception {
        // A support FragmentActivity is needed to host a support fragment.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        NoContactGuideFragment guide = new NoContactGuideFragment();
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("extra_address", "广州市天河区天河路530号天河1801");
        guide.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so getView returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        View shown = guide.getView();
        assertEquals("广州市天河区天河路530号天河1801", ((TextView) shown.findViewById(R.id.room_title)).getText().toString());
        // With no contact given, the contact row is hidden entirely, not just left empty.
        assertEquals(View.GONE, shown.findViewById(R.id.view_contact_way).getVisibility());
    }
}
