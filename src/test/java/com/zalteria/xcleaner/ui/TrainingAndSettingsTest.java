/*
 * Tests reach the training and settings screens from the user centre grid of a hub whose phone and
 * auth code are cached, so no login flow runs. skillLearning opens the learning list through the
 * training menu and waits for the server's two items. The tests then open an article whose
 * JavaScript bridge opens the zoom view, play a video with or without a size warning depending on
 * the active network type set by onNetwork, and log out, checking the server's record through
 * cleaner(). Grid position 5 is training and 8 is settings.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.h5.WebViewHelper;
import com.zalteria.xcleaner.h5.WebviewActivity;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/** Training from the user centre, and settings with logging out. */
@RunWith(RobolectricTestRunner.class)
public class TrainingAndSettingsTest extends AppTestBase {

    /**
     * The phone is also the account that cleaner() looks up in the server data.
     */
    private static final String PHONE = "13800000001";

    /** The user centre of the hub as the logged-in cleaner sees it; tapping its grid item opens that screen. */
    private <T extends Activity> T fromUserCentre(int item, Class<T> screen) throws Exception {
        // Caching the phone and auth code lets the hub start as this cleaner without going through
        // the login.
        AppApplication.getInstance().setCachedPhoneNum(PHONE);
        AppApplication.getInstance().setCachedAuthCode("1234");
        IndexFragmentActivity hub = Robolectric.buildActivity(IndexFragmentActivity.class,
                IndexFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        hub.findViewById(R.id.bt_user).performClick();
        waitFor("the user centre", () -> hub.findViewById(R.id.more_fun_gv) != null);
        ((GridView) hub.findViewById(R.id.more_fun_gv)).performItemClick(null, item, item);
        return next(hub, screen);
    }

    /** The skill-learning list of the training menu, with the server's items of module 1, item 1. */
    private SkillLearningActivity skillLearning() throws Exception {
        TrainOnlineActivity training = fromUserCentre(5, TrainOnlineActivity.class);
        Thread.sleep(300); // xUtils drops a tap within 300 ms of the one before (the last test's)
        training.findViewById(R.id.tv_skill_learning).performClick();
        SkillLearningActivity learning = next(training, SkillLearningActivity.class);
        RecyclerView list = learning.findViewById(R.id.ry_skill_learning);
        // Waiting for two laid-out children means both server items are bound before rows are
        // looked up by title.
        waitFor("the learning items", () -> list.getChildCount() == 2);
        return learning;
    }

    private static View row(SkillLearningActivity learning, String title) {
        ArrayList<View> found = new ArrayList<>();
        learning.findViewById(R.id.ry_skill_learning).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The parent of the view matching the title is taken as the row, so the title has to sit
        // directly inside the row.
        return (View) found.get(0).getParent();
    }

    private static void onNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected with the given type, and the video screen
        // reads that type when it decides whether to warn.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void anArticleOpensInTheWebPageWhosePictureOpensThroughTheBridge() throws Exception {
        SkillLearningActivity learning = skillLearning();
        row(learning, "布草更换要点").performClick();
        WebviewActivity page = next(learning, WebviewActivity.class);
        assertEquals("布草更换要点", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_learning).getVisibility());
        WebView web = page.findViewById(R.id.web_view);
        String article = "http://localhost:" + server.port() + "/train/linen.html";
        // The article is loaded from the stub server's /train/ path.
        assertEquals(article, shadowOf(web).getLastLoadedUrl());

        // the page's picture calls xcleanerAndroid.showImage, as the served article does
        String picture = "http://localhost:" + server.port() + "/img/cover-linen.png";
        ((WebViewHelper) shadowOf(web).getJavascriptInterface("xcleanerAndroid")).showImage(picture);
        ZoomImageActivity zoom = next(page, ZoomImageActivity.class);
        assertEquals("1/", ((TextView) zoom.findViewById(R.id.tv_zoom_image_current_page)).getText().toString());
    }

    @Test
    public void aVideoPlaysAtOnceOnWifiAndAfterTheSizeWarningOnMobileData() throws Exception {
        // On wifi the video starts with no dialog.
        onNetwork(ConnectivityManager.TYPE_WIFI);
        SkillLearningActivity learning = skillLearning();
        row(learning, "卧室清洁标准流程").performClick();
        waitFor("the player", () -> learning.findViewById(cn.jzvd.R.id.jz_fullscreen_id) != null);
        assertEquals("", dialogText(learning, "dialog_play_video"));
        Thread.sleep(cn.jzvd.JZVideoPlayer.FULL_SCREEN_NORMAL_DELAY); // the player ignores a back press as quick as that
        learning.onBackPressed();
        // Back leaves fullscreen but keeps the learning screen open.
        assertNull(learning.findViewById(cn.jzvd.R.id.jz_fullscreen_id));
        assertFalse(learning.isFinishing());

        onNetwork(ConnectivityManager.TYPE_MOBILE);
        row(learning, "卧室清洁标准流程").performClick();
        // On mobile data the player waits for the size warning, which quotes the size.
        waitFor("the size warning", () -> dialogText(learning, "dialog_play_video").contains("约3MB"));
        assertNull(learning.findViewById(cn.jzvd.R.id.jz_fullscreen_id));
        // click taps the dialog button by its text.
        click(learning, "dialog_play_video", "继续播放");
        waitFor("the player", () -> learning.findViewById(cn.jzvd.R.id.jz_fullscreen_id) != null);
    }

    @Test
    public void loggingOutSetsTheCleanerOfflineAndTheLoginNoLongerLogsInByItself() throws Exception {
        SettingsActivity settings = fromUserCentre(8, SettingsActivity.class);
        settings.findViewById(R.id.exit_login).performClick();
        waitFor("the confirm dialog", () -> dialogText(settings, "dialog_confirm").contains("退出登录"));
        click(settings, "dialog_confirm", "确定");
        Intent login = nextIntent(settings, LoginActivity.class);
        // Logging out marks the cleaner inactive on the server.
        assertEquals(0, cleaner().getIntValue("activeState"));
        assertTrue(settings.isFinishing());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The version check showing up in the console means the login's startup requests have run,
        // so the missing login request below is meaningful.
        waitFor("the version check", () -> console().contains("findNewVersion"));
        // The phone input is shown, so the login waits for the user.
        assertEquals(View.VISIBLE, again.findViewById(R.id.my_editext).getVisibility());
        assertFalse(console().contains("xbCleanertAction/login"));
    }

    private com.alibaba.fastjson.JSONObject cleaner() {
        // Linear search over the server's cleaners by account; a missing account fails the test
        // with the phone as message.
        for (Object c : server.data().getJSONArray("cleaners")) {
            if (PHONE.equals(((com.alibaba.fastjson.JSONObject) c).getString("account"))) {
                return (com.alibaba.fastjson.JSONObject) c;
            }
        }
        throw new AssertionError(PHONE);
    }
}
