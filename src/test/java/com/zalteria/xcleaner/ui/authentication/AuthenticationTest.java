/*
 * Drives the cleaner's identity check under Robolectric against the test server whose JSON records
 * `server.data()` exposes. The setup registers a front-facing camera and grants storage reading.
 * `pickSide` writes a solid-colour PNG and returns it as the image picker's result. `previewFrame`
 * pushes a JPEG through the camera's preview callback. Each test then checks the screens with the
 * helpers from `AppTestBase` and reads the resulting flags back from the server's cleaner record.
 */
package com.zalteria.xcleaner.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.ui.PersonalDataActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The ID photos, then the face over the phone's front camera, then the hub showing the cleaner authenticated. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends AppTestBase {

    @Before
    public void frontCameraAndPhotos() {
        // Registers one camera, at index 0, that reports itself front-facing, so the face screen
        // has a front camera to open; `previewFrame` later asserts that `face.camera` was set.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Granted before any screen starts, so a permission check on reading the picked photo does
        // not interrupt the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Scans the server's "cleaners" array for the record whose "account" equals the phone and
     * returns that live object, so each call sees the server's latest writes. An unknown phone
     * throws an `AssertionError` carrying the phone, rather than returning null.
     */
    private JSONObject cleaner(String phone) {
        for (Object c : server.data().getJSONArray("cleaners")) {
            if (phone.equals(((JSONObject) c).getString("account"))) return (JSONObject) c;
        }
        throw new AssertionError(phone);
    }

    /**
     * Fills every pixel with one colour. Two calls with the same colour and size therefore give
     * identical images, which the refusal test relies on to submit the same photo twice.
     */
    private static Bitmap picture(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    /** Picks a photo for one side of the ID card through the image picker the card opens. */
    private static void pickSide(IdentityCardActivity identity, int cardId, int colour) throws Exception {
        // The tap goes to the `rl_car` view nested inside the given card layout. `nextIntent` then
        // takes the intent that the tap started towards the picker.
        identity.findViewById(cardId).findViewById(R.id.rl_car).performClick();
        Intent pick = nextIntent(identity, ImageSelectorLauncher.PickActivity.class);
        // The name embeds the colour's int value. Two colours give two files, while picking the
        // same colour again rewrites the same file, so both ID sides end up with one path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-" + colour + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(320, 200, colour).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Delivers the picker's result to the ID screen as `RESULT_OK`, with the one path in the
        // "outputList" string-list extra.
        shadowOf(identity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
    }

    /** The front camera hands the face screen a preview frame (a JPEG frame, as some cameras deliver). */
    private static void previewFrame(AuthenticationFaceActivity face, int size) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The height is four thirds of the width, e.g. size 240 gives 240x320 and size 24 gives
        // 24x32. The success flow uses 240 and the failure test uses 24.
        picture(size, size * 4 / 3, Color.rgb(230, 190, 160)).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        assertNotNull("the front camera is open", face.camera);
        // Hands the JPEG bytes to the preview callback that the activity registered on its camera,
        // as one frame.
        shadowOf(face.camera).invokePreviewCallback(jpeg.toByteArray());
    }

    private static IdentityCardActivity identity(String phone) {
        // Sets the account whose server record the assertions later read.
        AppApplication.getInstance().setCachedPhoneNum(phone);
        // `setup()` runs create, start, postCreate, resume and visible, so the cards are clickable
        // as soon as this returns.
        return Robolectric.buildActivity(IdentityCardActivity.class,
                IdentityCardActivity.createIntent(RuntimeEnvironment.getApplication(), true, new CleanerInfo())).setup().get();
    }

    /**
     * Returns an empty string when no dialog exists or the latest one has been dismissed.
     * `contains` checks then just fail, and `waitFor` keeps polling instead of hitting a null.
     */
    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder texts = new StringBuilder();
        // Gathers the dialog's texts by walking its whole decor view through the base class's
        // `collect`.
        collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void theHubsTileLeadsThroughIdAndFaceToAHubShowingTheCleanerAuthenticated() throws Exception {
        // Starts from a cleaner who has not yet been checked, as the first tip text shows.
        IndexFragmentActivity hub = loggedInHub("13800000083");
        TextView tip = hub.findViewById(R.id.tv_tip);
        waitFor("the status tip", () -> tip.getText().toString().equals("请完善个人信息，等待审核！"));
        // Waiting for the bank name makes sure the cleaner's data has loaded before saving, so the
        // save submits the filled form.
        hub.findViewById(R.id.rl_clean_status).performClick();
        PersonalDataActivity personal = next(hub, PersonalDataActivity.class);
        waitFor("the cleaner's data", () -> ((TextView) personal.findViewById(R.id.tv_bank_name)).getText().toString().equals("中国建设银行"));
        tap(personal.findViewById(R.id.btn_save_data));

        // Both sides get different colours, hence different files, so the server accepts the pair.
        IdentityCardActivity identity = next(personal, IdentityCardActivity.class);
        pickSide(identity, R.id.rl_identity_card_front, Color.rgb(200, 220, 240));
        pickSide(identity, R.id.rl_identity_card_reverse, Color.rgb(240, 230, 200));
        tap(identity.findViewById(R.id.btn_save));
        // The face screen starts and the ID screen finishes, and only then is `isAuth` checked,
        // which shows that the ID step is recorded on the server before any face frame is given.
        AuthenticationFaceActivity face = next(identity, AuthenticationFaceActivity.class);
        assertTrue(identity.isFinishing());
        assertEquals(1, cleaner("13800000083").getIntValue("isAuth"));

        // A 240-pixel frame is recognised: the record's `isFaceRecognized` becomes "2" and a
        // reference face image is stored.
        previewFrame(face, 240);
        AuthenticationCompleteActivity complete = next(face, AuthenticationCompleteActivity.class);
        JSONObject saved = cleaner("13800000083");
        assertEquals("2", saved.getString("isFaceRecognized"));
        assertNotNull("the face later compares are held against", saved.getString("faceRecognitionImg"));

        // Closing the completion screen returns to the hub. The hub must reload the cleaner,
        // because its tip switches to the training prompt and the protocol dialog appears.
        tap(complete.findViewById(R.id.btn_save));
        assertTrue(complete.isFinishing());
        waitFor("the hub showing the cleaner authenticated", () -> tip.getText().toString().equals("请先去参加线上培训，等待审核！"));
        waitFor("the protocol to agree", () -> dialogText(hub, "dialog_protocol").contains("服务协议"));
    }

    @Test
    public void anIdWithASideMissingCannotBeSentAndOneWithTheSamePhotoTwiceIsRefusedWithItsReason() throws Exception {
        IdentityCardActivity identity = identity("13800000083");
        pickSide(identity, R.id.rl_identity_card_front, Color.rgb(200, 220, 240));
        // With only the front chosen the save button stays disabled, so a half-filled ID cannot be
        // sent.
        assertFalse(identity.findViewById(R.id.btn_save).isEnabled());

        // Same colour as the front, so both sides point at one file. The server's refusal comes
        // back in a dialog with the reason and a failure title, the screen stays open and `isAuth`
        // remains 0.
        pickSide(identity, R.id.rl_identity_card_reverse, Color.rgb(200, 220, 240));
        tap(identity.findViewById(R.id.btn_save));
        waitFor("the refusal", () -> latestDialogText().contains("身份证正面和反面不能是同一张照片"));
        assertTrue(latestDialogText().contains("验证失败"));
        assertFalse(identity.isFinishing());
        assertEquals(0, cleaner("13800000083").getIntValue("isAuth"));
    }

    @Test
    public void anIdUnderManualReviewIsPending() throws Exception {
        // This account's ID goes to manual review. The `dialog_check_id` dialog says so and the
        // screen stays open for the cleaner.
        IdentityCardActivity identity = identity("13800000084");
        pickSide(identity, R.id.rl_identity_card_front, Color.rgb(200, 220, 240));
        pickSide(identity, R.id.rl_identity_card_reverse, Color.rgb(240, 230, 200));
        tap(identity.findViewById(R.id.btn_save));
        waitFor("the pending hint", () -> dialogText(identity, "dialog_check_id").contains("身份待审核"));
        assertFalse(identity.isFinishing());
    }

    @Test
    public void aFailedRecognitionShowsItsReasonAndOffersAnotherTry() throws Exception {
        // Opens the face screen directly, without the hub or the ID step. The 24x32 frame is
        // rejected: the dialog names the reason, the save button is shown for another try, and the
        // record keeps "0".
        AppApplication.getInstance().setCachedPhoneNum("13800000085");
        AuthenticationFaceActivity face = Robolectric.buildActivity(AuthenticationFaceActivity.class,
                AuthenticationFaceActivity.newIntent(RuntimeEnvironment.getApplication(), true, new CleanerInfo())).setup().get();
        previewFrame(face, 24);
        waitFor("the failure", () -> latestDialogText().contains("人脸识别失败"));
        assertTrue(latestDialogText().contains("未检测到清晰的人脸"));
        assertEquals(View.VISIBLE, face.findViewById(R.id.btn_save).getVisibility());
        assertEquals("0", cleaner("13800000085").getString("isFaceRecognized"));
    }
}
