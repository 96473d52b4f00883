/*
 * Shared harness for app tests. @Before points the app at this test's Application, turns location
 * on, grants permissions, copies System.out into a buffer, starts the server and binds
 * LocationService. @After stops the server and restores System.out. The helpers then drive the UI:
 * waitFor keeps running the main looper until a condition holds, next and nextIntent follow
 * activity starts, collect, row and dialogText read visible texts, console reads what the server
 * printed, and order and admin reach the server's data directly. The stdout copy is installed
 * before the server starts, so every line the server prints lands in the buffer.
 */
package com.zalteria.xcleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * A phone with location on and the launcher's permissions granted, talking to a fresh stubs/server for each test.
 */
public abstract class AppTestBase {

    protected StubServer server;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void phoneAndServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs first so that anything reaching AppApplication's stored instance during setup sees
        // this test's Application.
        freshProcess(app);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location and the network provider are both switched on, so screens that check for
        // location find it available.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        out = System.out;
        // Autoflush sends each println to both streams at once. UTF-8 matches the decoding in
        // console().
        System.setOut(new PrintStream(new TeeStream(out, console), true, "UTF-8"));
        server = startServer();
        // the platform binds the location service for the screens that ask for it
        LocationService locationService = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                locationService.onBind(new Intent(app, LocationService.class)));
    }

    /** This test's backend: a fresh stubs/server on a free port, with the app pointed at it. */
    protected StubServer startServer() throws Exception {
        // Port 0 asks for a free port, so each test gets a server of its own.
        StubServer fresh = StubServer.start(0);
        // Both static URLs are overwritten; the image URL is the API URL with a trailing slash.
        AppConstants.apiServerUrl = "http://localhost:" + fresh.port();
        AppConstants.imageServerUrl = AppConstants.apiServerUrl + "/";
        return fresh;
    }

    /**
     * stubs/server on the port of the app's own setting (AppConstants.apiServerUrls[pkgChn], pkgChn 0 in the
     * manifest), started before the app is created, so that the app's own start reaches it with no URL set by a test.
     */
    public static StubServer startOnTheAppsPort() throws Exception {
        // Uses the port of the first entry in apiServerUrls. URI.getPort gives -1 when that URL
        // has no explicit port.
        return StubServer.start(java.net.URI.create(AppConstants.apiServerUrls[0]).getPort());
    }

    /**
     * Each test is a new process: the app keeps its first Application in a static, which a new process starts
     * without, so it is pointed at this test's Application.
     */
    public static void freshProcess(Application app) {
        try {
            // Sets the private static field "instance" by reflection. A missing field turns into
            // an IllegalStateException, which fails the setup.
            java.lang.reflect.Field instance = AppApplication.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        // The server is stopped before stdout is restored, so its last output still reaches the
        // buffer.
        server.stop();
        System.setOut(out);
    }

    /** What the server printed so far (it prints the SMS codes it issues). */
    protected String console() {
        try {
            // Returns everything captured so far. The buffer only grows, so matches from earlier
            // steps stay visible.
            return console.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on the app's own threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A 10-second wall-clock deadline; once it passes, the assertion fails with the name of
        // what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs queued main-thread tasks, then sleeps 10 ms so replies from the app's worker
            // threads can post theirs.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A final idle runs the tasks that the step which made the condition true posted itself.
        ShadowLooper.idleMainLooper();
    }

    /** The hub as LoginActivity opens it once the cleaner has logged in, with the cleaner's info shown. */
    protected IndexFragmentActivity loggedInHub(String phone) throws Exception {
        // Sets the login state directly instead of going through LoginActivity's screens.
        AppApplication.getInstance().setCachedPhoneNum(phone);
        AppApplication.getInstance().setLoggedIn(true);
        IndexFragmentActivity hub = Robolectric.buildActivity(IndexFragmentActivity.class,
                IndexFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // Waits for both the server printing the notice request and the hub showing a non-empty
        // title.
        waitFor("the cleaner info", () -> console().contains("listNoticeByCleanerAccount")
                && !((TextView) hub.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        return hub;
    }

    protected static ListView list(Activity activity, int id) {
        // Unwraps the PullToRefreshListView to the inner ListView that holds the adapter.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The texts of a list's row as its adapter draws it. */
    protected static String row(ListView list, int position) {
        StringBuilder texts = new StringBuilder();
        // Passing a null convertView makes the adapter build a fresh row, so the texts follow the
        // adapter's data whether or not the row is laid out on screen.
        collect(list.getAdapter().getView(position, null, list), texts);
        return texts.toString();
    }

    /** Types the message into the shown appeal dialog and confirms it. */
    protected static void appeal(Activity activity, String message) throws Exception {
        // An empty result from dialogText means the dialog is absent or hidden, so this waits
        // until it shows.
        waitFor("the appeal dialog", () -> !dialogText(activity, "dialog_appeal").isEmpty());
        android.app.Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_appeal")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_appeal_message)).setText(message);
        dialog.findViewById(R.id.dialog_appeal_confirm).performClick();
    }

    /** Opens the user centre tab of the hub and taps its grid item (0 personal data ... 8 settings). */
    protected static void userCentreItem(IndexFragmentActivity hub, int position) throws Exception {
        hub.findViewById(R.id.bt_user).performClick();
        // Waits until the user centre's grid exists; the position is passed as both position and
        // id.
        waitFor("the user centre", () -> hub.findViewById(R.id.more_fun_gv) != null);
        ((GridView) hub.findViewById(R.id.more_fun_gv)).performItemClick(null, position, position);
    }

    /** Taps a view whose click handler xUtils binds (@Event): it drops any tap within 300 ms of the one before. */
    protected static void tap(View view) throws InterruptedException {
        // Sleeping first ensures the 300 ms since any earlier tap has passed, so this tap is not
        // dropped.
        Thread.sleep(300);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the phone into the login screen, taps "get code" and reads the code that the server's console shows. */
    protected String requestSmsCode(com.zalteria.xcleaner.ui.LoginActivity login, String phone) throws Exception {
        ((com.zalteria.xcleaner.component.MyEditText) login.findViewById(R.id.mobile_editext)).getEditText().setText(phone);
        login.findViewById(R.id.get_valid_code).performClick();
        // The phone goes into the pattern unescaped, which works for digits.
        java.util.regex.Pattern sms = java.util.regex.Pattern.compile("SMS code for " + phone + ": (\\d{4})");
        waitFor("the SMS code", () -> sms.matcher(console()).find());
        java.util.regex.Matcher m = sms.matcher(console());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Taps the button of a shown dialog whose text is the given one. */
    protected static void click(Activity activity, String tag, String text) {
        // The dialog must be shown under that tag; otherwise the next line fails with a
        // NullPointerException.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // findViewsWithText also matches text that only contains the string, ignoring case, so
            // only exact matches are clicked; every exact match is clicked.
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
    }

    /** The server's clean order of that id. */
    protected JSONObject order(int cleanOrderId) {
        // Scans the server's "cleanOrders" array in order. An id that is absent fails the test
        // with an AssertionError.
        for (Object o : server.data().getJSONArray("cleanOrders")) {
            if (((JSONObject) o).getIntValue("cleanOrderId") == cleanOrderId) return (JSONObject) o;
        }
        throw new AssertionError("no order " + cleanOrderId);
    }

    /** What the server's back office does (stubs/server's admin-test paths), with its reply. */
    protected JSONObject admin(String path, String json) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST. The body is the JSON as UTF-8, sent
        // without a content type.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole reply as one token; an empty reply makes next
            // throw.
            return JSONObject.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** Waits for the activity to start the given screen, and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // setup runs the new activity through create, start and resume before returning it.
        return Robolectric.buildActivity(expected, nextIntent(from, expected)).setup().get();
    }

    /** Waits for the activity to ask for the given screen. */
    protected static Intent nextIntent(Activity from, Class<? extends Activity> expected) throws Exception {
        // A one-element array lets the lambda hand back the intent it found.
        final Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            Intent i;
            // Drains every started intent on each pass and keeps the last one for the expected
            // class; intents for other activities are used up and lost.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                    intent[0] = i;
                }
            }
            return intent[0] != null;
        });
        return intent[0];
    }

    /** The visible texts of a dialog shown with the given tag, or "" when none is shown. */
    protected static String dialogText(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Returns "" when the dialog is absent, has no Dialog, or is not showing.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) return "";
        StringBuilder texts = new StringBuilder();
        collect(dialog.getDialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    protected static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their texts are included; each text ends
        // with a newline.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Copies every byte to the original stdout and to the capture buffer. The methods are
     * synchronized, so one write call from one thread is not mixed with another thread's bytes.
     */
    private static class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
