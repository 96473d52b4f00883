/*
 * Tests the personal data screen, the bank chosen from the catalogue and the head image, through
 * the UI and against the server's data. Helpers find the stored cleaner by account, type into and
 * read MyEditText fields, and wait for the screen's data to load. open sets the cached phone
 * number before building the activity, so the screen loads that cleaner. Choosing a bank spans
 * three activities, and each result is passed back by hand from search to choose to personal data.
 * The tests check both what the screen shows and what the server stored, and that rejected input
 * sends nothing.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.component.MyEditText;
import com.zalteria.xcleaner.ui.authentication.IdentityCardActivity;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.ImageSelectorLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Personal data with the bank card, the bank chosen from the catalogue, and the head image. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest extends AppTestBase {

    /**
     * Searches the server's cleaners array for the account. A phone number that isn't found fails
     * the test with an AssertionError naming it, so callers never receive null.
     */
    private JSONObject cleaner(String phone) {
        for (Object c : server.data().getJSONArray("cleaners")) {
            if (phone.equals(((JSONObject) c).getString("account"))) return (JSONObject) c;
        }
        throw new AssertionError(phone);
    }

    private static void type(Activity activity, int id, String text) {
        ((MyEditText) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Input fields are MyEditText and are read through getString. Every other view is read as
        // TextView text, so any view that isn't a TextView fails the cast.
        return view instanceof MyEditText ? ((MyEditText) view).getString() : ((TextView) view).getText().toString();
    }

    /** The personal data screen, once the cleaner's data has loaded. */
    private static PersonalDataActivity loaded(PersonalDataActivity personal) throws Exception {
        // tv_is_approve only gets text once the cleaner's data has arrived, so non-empty text
        // marks the end of loading.
        waitFor("the cleaner's data", () -> field(personal, R.id.tv_is_approve).length() > 0);
        return personal;
    }

    private PersonalDataActivity open(String phone) throws Exception {
        // The screen loads the cleaner behind the cached phone number, so that number must be set
        // before the activity is built.
        AppApplication.getInstance().setCachedPhoneNum(phone);
        return loaded(Robolectric.buildActivity(PersonalDataActivity.class,
                PersonalDataActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get());
    }

    @Test
    public void anUnauthenticatedCleanerSavesNameAndABankFromTheCatalogueThenAuthenticatesTheId() throws Exception {
        IndexFragmentActivity hub = loggedInHub("13800000082");
        // This cleaner isn't authenticated, so the status tip appears in the hub and leads to
        // personal data.
        waitFor("the status tip", () -> hub.findViewById(R.id.rl_clean_status).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.rl_clean_status).performClick();
        PersonalDataActivity personal = loaded(next(hub, PersonalDataActivity.class));
        type(personal, R.id.editext_name, "赵敏");
        tap(personal.findViewById(R.id.view_choose_district));
        // The wait for a city name ensures the address picker has its data. Confirming without
        // moving the wheels takes the first province, city and district, shown joined by " - ".
        waitFor("the address picker", () -> dialogText(personal, "dialog_choose_adddress").contains("广州市"));
        ((DialogFragment) personal.getFragmentManager().findFragmentByTag("dialog_choose_adddress")).getDialog()
                .findViewById(R.id.bt_choose_address_confirm).performClick();
        assertEquals("广东省 - 广州市 - 天河区", field(personal, R.id.tv_district));

        tap(personal.findViewById(R.id.view_choose_bank));
        Intent toChoose = nextIntent(personal, ChooseBankActivity.class);
        // Each screen in the bank chain is built from the intent its caller started, because
        // Robolectric does not launch it.
        ChooseBankActivity choose = Robolectric.buildActivity(ChooseBankActivity.class, toChoose).setup().get();
        choose.findViewById(R.id.bt_search).performClick();
        Intent toSearch = nextIntent(choose, SearchBankActivity.class);
        SearchBankActivity search = Robolectric.buildActivity(SearchBankActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("招商");
        ListView results = search.findViewById(R.id.lv_search_result);
        // The search filters the catalogue as soon as text is set, so exactly one matching bank is
        // checked without waiting.
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // Hands the search result to the choose screen, which finishes at once. Its own result is
        // then passed to personal data.
        shadowOf(choose).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(choose.isFinishing());
        shadowOf(personal).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("招商银行", field(personal, R.id.tv_bank_name));

        type(personal, R.id.editext_card_no, "6225880211229988");
        type(personal, R.id.editext_branch_bank, "科技园支行");
        tap(personal.findViewById(R.id.btn_save_data));
        // Saving for an unauthenticated cleaner continues to the identity card screen and finishes
        // personal data.
        nextIntent(personal, IdentityCardActivity.class);
        JSONObject saved = cleaner("13800000082");
        // The server stores the name, bank, card number and branch under separate keys. Province,
        // city and district are also separate, so they are joined here without separators.
        assertEquals("赵敏 招商银行 6225880211229988 科技园支行 广东省广州市天河区", saved.getString("userName") + " "
                + saved.getString("bankName") + " " + saved.getString("bankNo") + " " + saved.getString("bankBranchName")
                + " " + saved.getString("province") + saved.getString("city") + saved.getString("district"));
        assertTrue(personal.isFinishing());
    }

    @Test
    public void aBankNumberOfTheWrongLengthIsRefused() throws Exception {
        // This cleaner is authenticated, and the stored card number starts as 6225880211223344.
        PersonalDataActivity personal = open("13800000080");
        String refused = RuntimeEnvironment.getApplication().getString(R.string.fill_bank_card);
        // Tries a 15-digit number and a 22-digit number; elsewhere in this file, 16 and 19 digits
        // are accepted.
        for (String number : new String[]{"622588021122334", "6225880211223344556677"}) {
            // Clears recorded toasts so that each assertion reads only the toast from this
            // attempt.
            ShadowToast.reset();
            type(personal, R.id.editext_card_no, number);
            tap(personal.findViewById(R.id.btn_save_data));
            ShadowLooper.idleMainLooper();
            assertEquals(number, refused, ShadowToast.getTextOfLatestToast());
        }
        // No updateActiveState call appears in the console, and the stored number is unchanged, so
        // a refused save sends nothing.
        assertFalse(console().contains("updateActiveState"));
        assertEquals("6225880211223344", cleaner("13800000080").getString("bankNo"));
    }

    @Test
    public void theSavedProfileIsShownAfterReopening() throws Exception {
        PersonalDataActivity personal = open("13800000080");
        // An authenticated cleaner's name field is disabled, so only the bank fields are changed
        // here.
        assertFalse("an authenticated cleaner's name is fixed",
                ((MyEditText) personal.findViewById(R.id.editext_name)).getEditText().isEnabled());
        type(personal, R.id.editext_card_no, "6225880211223344556");
        type(personal, R.id.editext_branch_bank, "珠江新城支行");
        tap(personal.findViewById(R.id.btn_save_data));
        // After a successful save, an authenticated cleaner stays on the screen with the success
        // dialog, unlike the first-time flow, which finishes.
        waitFor("the saved hint", () -> dialogText(personal, "dialog_confirm").contains(personal.getString(R.string.save_success)));
        assertFalse(personal.isFinishing());

        // A second activity loads from the server again, so the fields show what was stored rather
        // than anything kept by the first screen.
        PersonalDataActivity reopened = open("13800000080");
        assertEquals("6225880211223344556", field(reopened, R.id.editext_card_no));
        assertEquals("珠江新城支行", field(reopened, R.id.editext_branch_bank));
        assertEquals("招商银行", field(reopened, R.id.tv_bank_name));
        assertEquals("广东省 - 广州市 - 天河区", field(reopened, R.id.tv_district));
    }

    @Test
    public void theHeadImagePickedInTheUserCentreIsStoredAndServedFromTheImageBase() throws Exception {
        IndexFragmentActivity hub = loggedInHub("13800000080");
        // Granting the storage permission first lets the tap on the head image go straight to the
        // picker without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        hub.findViewById(R.id.bt_user).performClick();
        waitFor("the user centre", () -> hub.findViewById(R.id.iv_head_image) != null);
        tap(hub.findViewById(R.id.iv_head_image));
        Intent pick = nextIntent(hub, ImageSelectorLauncher.PickActivity.class);

        // Writes a real 64 by 64 blue PNG to the cache directory, because the result passes only a
        // file path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Delivers the picker's answer as it would arrive: RESULT_OK with a list of paths under
        // outputList.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", paths));
        JSONObject cleaner = cleaner("13800000080");
        // The stored name starts with img/icon- followed by the phone number and a dash, and is
        // read from the live server record.
        waitFor("the stored head image", () -> cleaner.getString("iconImg").startsWith("img/icon-13800000080-"));

        // Fetches the stored image over HTTP from imageServerUrl. It is served as image/jpeg, even
        // though the picked file was a PNG.
        HttpURLConnection image = (HttpURLConnection) new URL(AppConstants.imageServerUrl + cleaner.getString("iconImg")).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/jpeg", image.getContentType());
        image.disconnect();
    }

    @Test
    public void theHeadImagePermissionsGrantedInTheirDialogOpenThePicker() throws Exception {
        IndexFragmentActivity hub = loggedInHub("13800000081");
        hub.findViewById(R.id.bt_user).performClick();
        waitFor("the user centre", () -> hub.findViewById(R.id.iv_head_image) != null);
        tap(hub.findViewById(R.id.iv_head_image));
        // Without granted permissions, the tap requests them. The test grants the requested ones
        // in the shadow and reports the result to the hub, as the system dialog would.
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        nextIntent(hub, ImageSelectorLauncher.PickActivity.class);
        // Once the picker has opened, no text is found under dialog_dial_customer_phone.
        assertEquals("", dialogText(hub, "dialog_dial_customer_phone"));
    }

    /** Drags a wheel slowly up by one row, and lets it settle. */
    private static void drag(View wheel) throws Exception {
        long now = SystemClock.uptimeMillis();
        // A down touch at y 100, then a move and an up touch at y 68, drag the wheel 32 pixels
        // upward, all at a single instant.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 68}, {MotionEvent.ACTION_UP, 68}}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 0, touch[1], 0));
        }
        // Waits 50 milliseconds of real time and then idles the main looper before the next drag
        // or read.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDistrictPickedAfterTheCityChangedIsTheOneTaken() throws Exception {
        PersonalDataActivity personal = open("13800000082");
        tap(personal.findViewById(R.id.view_choose_district));
        waitFor("the address picker", () -> dialogText(personal, "dialog_choose_adddress").contains("广州市"));
        Dialog picker = ((DialogFragment) personal.getFragmentManager().findFragmentByTag("dialog_choose_adddress")).getDialog();
        // Drags the district wheel twice, then the city wheel, which replaces the district list,
        // then the district wheel once more. The confirmed text must use the district picked after
        // the city changed.
        drag(picker.findViewById(R.id.district));
        drag(picker.findViewById(R.id.district));
        drag(picker.findViewById(R.id.city));
        drag(picker.findViewById(R.id.district));
        picker.findViewById(R.id.bt_choose_address_confirm).performClick();
        assertEquals("广东省 - 深圳市 - 罗湖区", field(personal, R.id.tv_district));
    }
}
