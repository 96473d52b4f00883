/*
 * Tests cover the start chain: the remote configuration stored at app start, the launcher checks,
 * the first-run onboarding and the login screen. A stub backend runs on the port of the app's own
 * server URL for the whole class. Because it starts before any app is created, the startup request
 * for remote configuration reaches it. launch idles MainActivity's timed hand-off and returns the
 * started intent, or null when none was started.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The start chain: remote configuration, launcher checks, first-run onboarding, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    /** The backend where the app's own setting points, up before the app is created, as on a phone. */
    private static StubServer backend;

    @BeforeClass
    public static void backendBeforeTheApp() throws Exception {
        // @BeforeClass runs before Robolectric creates each test's application, so the backend is
        // already listening when the app starts.
        backend = startOnTheAppsPort();
    }

    @AfterClass
    public static void stopBackend() {
        // Stopped once, after the last test of the class.
        backend.stop();
    }

    private static Intent launch(MainActivity activity) {
        // Four seconds of looper time let MainActivity's delayed start of the next screen run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appStartStoresTheRemoteConfigurationThatALaterLaunchShows() throws Exception {
        waitFor("the remote configuration", () -> !AppPrefs.getStartPageUrl().isEmpty());
        JSONObject ui = backend.data().getJSONObject("ui");
        // Stored URLs are the server base plus the configured relative path, so "start.png" would
        // become apiServerUrls[0] + "/start.png".
        String base = AppConstants.apiServerUrls[0] + "/";
        assertEquals(base + ui.getString("appStartPage"), AppPrefs.getStartPageUrl());
        assertEquals(base + ui.getString("trainingImg"), AppPrefs.getTrainOnlineUrl());
        assertEquals(base + ui.getString("appActivatePage"), AppPrefs.getBannerPageUrl());
        assertEquals(ui.getLongValue("pictureEffectiveDuration"), AppPrefs.getUploadPageInterval());
        assertEquals(ui.getString("customServicePhone"), AppConstants.customerServicePhone);
        assertEquals(ui.getBooleanValue("appRemoteOpenDoor"), AppApplication.remoteOpenDoor);

        int startColour;
        // The start image's top-left pixel is fetched straight from the backend as the reference
        // colour.
        try (InputStream in = new URL(AppPrefs.getStartPageUrl()).openStream()) {
            startColour = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        // A second launch must show the stored start image, which is matched by that pixel.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView logo = later.findViewById(R.id.welcome_logo_img);
        waitFor("the cached start image", () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0) == startColour);
    }

    @Test
    public void firstRunShowsOnboardingWhoseStartButtonOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = launch(main);
        // On first run MainActivity opens the onboarding and finishes itself.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A default of true makes this fail if the extra is missing, so the splash must pass false
        // explicitly.
        assertFalse(login.getBooleanExtra("show_offline_dialog", true));
        assertFalse("the first-run flag is cleared", AppPrefs.isShowSplashPage());
    }

    @Test
    public void laterRunGoesStraightToLogin() {
        AppPrefs.setShowSplashPage(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), launch(main).getComponent().getClassName());
    }

    @Test
    public void launchOverARunningAppOnlyFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Task root is set to false before setup so that it already applies while the activity is
        // created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        MainActivity notRoot = controller.setup().get();
        assertTrue(notRoot.isFinishing());
        // null means no activity was started at all.
        assertNull(launch(notRoot));

        // Being brought to the front also makes the launcher finish without starting anything.
        Intent toFront = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        MainActivity broughtToFront = Robolectric.buildActivity(MainActivity.class, toFront).setup().get();
        assertTrue(broughtToFront.isFinishing());
        assertNull(launch(broughtToFront));
    }
}
