/*
 * Runs the login flow from MainActivity, with the splash page off, through the phone and SMS code
 * fields against the test server. The server's console log shows which requests were actually
 * sent. The tests cover a successful login, resuming an order in progress, logging in again from
 * saved data, server refusals, client-side format checks, version upgrades, and the key carried in
 * the request body.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.component.MyEditText;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.http.QueryRequest;
import com.zalteria.xcleaner.http.UserQueryRequest;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Logging in with a phone number and an SMS code against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    private LoginActivity openLogin() throws Exception {
        // With the splash page off, MainActivity goes on to the login screen. Idling the looper
        // for four seconds runs its delayed start before next() looks for it.
        AppPrefs.setShowSplashPage(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return next(main, LoginActivity.class);
    }

    private static void type(LoginActivity login, int id, String text) {
        ((MyEditText) login.findViewById(id)).getEditText().setText(text);
    }

    /**
     * The caller must already have filled in the phone, as requestSmsCode does. This only types
     * the code, taps start and waits for the hub.
     */
    private IndexFragmentActivity logIn(LoginActivity login, String code) throws Exception {
        type(login, R.id.valid_code_editext, code);
        login.findViewById(R.id.start).performClick();
        return next(login, IndexFragmentActivity.class);
    }

    private static String title(IndexFragmentActivity hub) {
        return ((TextView) hub.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void loginWithTheSmsCodeOpensTheHubWithTheCleanersName() throws Exception {
        LoginActivity login = openLogin();
        IndexFragmentActivity hub = logIn(login, requestSmsCode(login, PHONE));
        waitFor("the cleaner's name", () -> "张丽".equals(title(hub)));
        assertTrue(login.isFinishing());
        // After login, the app asks the server for the cleaner's unread messages.
        assertTrue(console().contains("doCleanerUnReadMsg"));
        Intent service;
        boolean locating = false;
        // getNextStartedService takes one intent off the queue on each call. The loop drains every
        // started service and checks whether any of them is LocationService.
        while ((service = shadowOf(login.getApplication()).getNextStartedService()) != null) {
            locating |= LocationService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue("the location service is started", locating);
    }

    @Test
    public void anOrderInProgressIsResumedAtItsStep() throws Exception {
        // Assigning the first clean order to this cleaner with status 1 makes login go to
        // OrderDetailActivity for that order instead of the hub.
        JSONObject order = server.data().getJSONArray("cleanOrders").getJSONObject(0);
        order.put("cleanerAccount", PHONE);
        order.put("orderStatus", 1);
        LoginActivity login = openLogin();
        type(login, R.id.valid_code_editext, requestSmsCode(login, PHONE));
        login.findViewById(R.id.start).performClick();
        assertEquals(order.getIntValue("cleanOrderId"),
                nextIntent(login, OrderDetailActivity.class).getIntExtra("clean_order_id", -1));
    }

    @Test
    public void savedPhoneAndCodeLogInAgainByThemselves() throws Exception {
        LoginActivity first = openLogin();
        logIn(first, requestSmsCode(first, PHONE));
        assertEquals(PHONE, AppPrefs.getPhoneNum());

        // A LoginActivity built from createIntent(first, false) logs in with the phone and code
        // saved by the first login, without any typing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(first, false))
                .setup().get();
        next(again, IndexFragmentActivity.class);
    }

    @Test
    public void theServerRefusesACodeNotRequestedOrWrong() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.mobile_editext, PHONE);
        // A code typed without one being requested for this phone is refused by the server.
        type(login, R.id.valid_code_editext, "1234");
        login.findViewById(R.id.start).performClick();
        waitFor("the refusal", () -> dialogText(login, "dialog_confirm").contains("请先获取验证码"));

        // "I know" closes the hint
        ((CustomDialog) login.getFragmentManager().findFragmentByTag("dialog_confirm")).close();
        // Idling removes the closed dialog, so a later dialogText reads the next refusal rather
        // than this one.
        ShadowLooper.idleMainLooper();
        String code = requestSmsCode(login, PHONE);
        // Adding 1 modulo 10000 and padding to four digits always gives a different four-digit
        // code. For example, 0042 becomes 0043, and 9999 wraps to 0000.
        type(login, R.id.valid_code_editext, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        login.findViewById(R.id.start).performClick();
        waitFor("the refusal", () -> dialogText(login, "dialog_confirm").contains("验证码错误"));
        // Neither refusal started any activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneAndCodeFormatsAreCheckedBeforeAnythingIsSent() throws Exception {
        LoginActivity login = openLogin();
        View hint = login.findViewById(R.id.wrong_hint_msg);
        // A seven-digit phone fails the format check: the hint shows, and the get-code button
        // stays visible.
        type(login, R.id.mobile_editext, "1380000");
        login.findViewById(R.id.get_valid_code).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.get_valid_code).getVisibility());

        type(login, R.id.mobile_editext, PHONE);
        // A three-digit code is rejected on the client. The console shows that no SMS code request
        // reached the server.
        type(login, R.id.valid_code_editext, "123");
        login.findViewById(R.id.start).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(console(), console().contains("SMS code"));

        type(login, R.id.valid_code_editext, "1234");
        ((android.widget.CheckBox) login.findViewById(R.id.check_icon)).setChecked(false);
        login.findViewById(R.id.start).performClick();
        waitFor("the agreement hint", () -> dialogText(login, "dialog_confirm").contains("同意服务协议"));
        assertFalse(console().contains("xbCleanertAction/login"));
    }

    @Test
    public void aForcedUpgradeStopsAtTheVersionDialog() throws Exception {
        JSONObject forced = new JSONObject();
        forced.put("id", 181);
        forced.put("versionName", "2.6.0");
        forced.put("upgrade", 1);
        forced.put("forced", true);
        server.data().getJSONArray("versions").add(forced);
        LoginActivity login = openLogin();
        // With a forced entry added to the server's versions, opening login shows the version
        // dialog.
        waitFor("the version dialog", () -> dialogText(login, "dialog_version_upgrade").contains("appVersionId = 180"));
    }

    @Test
    public void anOfferedUpgradeDownloadsTheApkFromTheServer() throws Exception {
        JSONObject offered = new JSONObject();
        offered.put("id", 181);
        offered.put("versionName", "2.6.0");
        offered.put("upgrade", 2);
        offered.put("description", "新版本");
        server.data().getJSONArray("versions").add(offered);
        LoginActivity login = openLogin();
        waitFor("the upgrade offer", () -> dialogText(login, "dialog_version_upgrade").contains("新版本"));
        click(login, "dialog_version_upgrade", "立即升级");
        waitFor("the install permission", () -> shadowOf(login).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // The downloaded APK is 256 KiB at the final path, and the temporary download file no
        // longer exists.
        assertEquals(256 * 1024, new File(AppConstants.apkFilePath).length());
        assertFalse(new File(AppConstants.apkTempFilePath).exists());
    }

    @Test
    public void theRequestBodyIsReadByTheServerOnlyWithItsKey() throws Exception {
        // Builds a real body through UserQueryRequest. Posted as it is, the body gets status true
        // and makes the server log an SMS code. With its xb_key value replaced by 00, the same
        // post is answered with bad key.
        QueryRequest request = new UserQueryRequest();
        request.setJsonPayload(new org.json.JSONObject().put("account", PHONE).put("messageType", 1));
        String body = request.getPostBody();
        assertTrue(post(body).contains("\"status\":true"));
        assertTrue(console().contains("SMS code for " + PHONE));
        assertTrue(post(body.replaceAll("xb_key=[0-9a-f]+", "xb_key=00")).contains("bad key"));
    }

    /**
     * Posts the raw body to the get-code endpoint. Scanning with the \A delimiter, which matches
     * the start of input, makes next() return the whole response.
     */
    private String post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port()
                + "/admin/xbCleanertAction/getVerificationCode").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
