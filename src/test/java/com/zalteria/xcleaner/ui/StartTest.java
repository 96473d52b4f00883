package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The start chain: launcher checks, first-run onboarding, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    private static Intent launch(MainActivity activity) {
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsOnboardingWhoseStartButtonOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = launch(main);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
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
        shadowOf(controller.get()).setIsTaskRoot(false);
        MainActivity notRoot = controller.setup().get();
        assertTrue(notRoot.isFinishing());
        assertNull(launch(notRoot));

        Intent toFront = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        MainActivity broughtToFront = Robolectric.buildActivity(MainActivity.class, toFront).setup().get();
        assertTrue(broughtToFront.isFinishing());
        assertNull(launch(broughtToFront));
    }
}
