/*
 * Walks the app's first start under Robolectric against a stub server. The server is started in
 * @BeforeClass on the port of the app's built-in API URL and handed to AppTestBase through the
 * startServer override, so the base setup neither starts a second server nor changes apiServerUrl.
 * Each screen is reached with next, which waits for the intent the previous screen started and
 * builds that activity. show prints the visible texts and saves a PNG.
 */
package com.zalteria.xcleaner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalteria.xcleaner.component.MyEditText;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.ui.LoginActivity;
import com.zalteria.xcleaner.ui.MainActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.SplashActivity;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The app's start, for a person: starts stubs/server on the port of the app's own setting before the app is created,
 * prints the remote configuration that the app's start stored, launches the launcher activity in Robolectric and goes the
 * first-run way through the onboarding pager to the login screen, then logs in as the cleaner 13800000001 with the
 * SMS code the server prints, printing what each screen shows (activity, visible texts). Each screen is saved as
 * target/app-start-N.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {

    private static StubServer backend;
    /**
     * Numbers the PNG files; the first saved screen is app-start-1.png.
     */
    private int shots;

    @BeforeClass
    public static void backendBeforeTheApp() throws Exception {
        backend = startOnTheAppsPort();
    }

    /**
     * Returning the already started server keeps the base setup from starting a fresh one on a
     * free port.
     */
    @Override
    protected StubServer startServer() {
        return backend;
    }

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty start page URL in AppPrefs is taken as the sign that the configuration reply
        // was stored.
        waitFor("the remote configuration", () -> !AppPrefs.getStartPageUrl().isEmpty());
        System.out.println("remote configuration (" + AppConstants.apiServerUrl + "): start image "
                + AppPrefs.getStartPageUrl() + ", training image " + AppPrefs.getTrainOnlineUrl() + ", customer phone "
                + AppConstants.customerServicePhone + ", remote open door " + AppApplication.remoteOpenDoor);
        show(main);
        // Moves the main looper's clock four seconds forward so tasks that MainActivity posted
        // with a delay run before the splash intent is looked for.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        SplashActivity splash = next(main, SplashActivity.class);
        show(splash);
        splash.findViewById(R.id.btn_start).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        show(login);

        ((MyEditText) login.findViewById(R.id.mobile_editext)).getEditText().setText("13800000001");
        login.findViewById(R.id.get_valid_code).performClick();
        // The server prints the issued code; the group captures its four digits.
        Pattern sms = Pattern.compile("SMS code for 13800000001: (\\d{4})");
        waitFor("the SMS code", () -> sms.matcher(console()).find());
        // A new matcher is needed to read the group; on this fresh console the first match is the
        // only code.
        Matcher code = sms.matcher(console());
        code.find();
        ((MyEditText) login.findViewById(R.id.valid_code_editext)).getEditText().setText(code.group(1));
        show(login);
        login.findViewById(R.id.start).performClick();
        IndexFragmentActivity hub = next(login, IndexFragmentActivity.class);
        // Gives the hub two seconds of looper time for its first requests to be handled before it
        // is shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        show(hub);
    }

    private void show(Activity activity) {
        // Idling first lets pending layout and posted tasks run, so the texts and the image match
        // the settled screen.
        ShadowLooper.idleMainLooper();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  texts: " + texts.toString().trim().replace('\n', '|'));
        File file = new File("target/app-start-" + (++shots) + ".png");
        try {
            View root = activity.getWindow().getDecorView();
            // A size of at least 1 is kept because Bitmap.createBitmap rejects zero sizes, which a
            // view that was never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file);
        } catch (Throwable e) {
            System.out.println("  no PNG: " + e);
        }
    }
}
