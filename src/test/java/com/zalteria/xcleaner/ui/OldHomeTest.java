/*
 * Opens the home-stack screens one at a time with the intents their hosts build. Each is checked
 * against the shared test server's fixture data and the requests the app logs. cleaner() reads a
 * cleaner's live record from the server, so state changes made through the UI can be asserted, and
 * text() reads a label. The first test chains screens by building each next activity from the
 * intent the previous one started.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.HotspotInfo;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old home stack (a leftover of an older version that nothing starts now): each screen as its host would start it. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest extends AppTestBase {

    private JSONObject cleaner(String phone) {
        // Linear search of the server's cleaners by account; the record is live, so later reads
        // see changes the app has made.
        for (Object c : server.data().getJSONArray("cleaners")) {
            if (phone.equals(((JSONObject) c).getString("account"))) return (JSONObject) c;
        }
        // Failing with the phone number points straight at a missing fixture, instead of a null
        // failing further on.
        throw new AssertionError(phone);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen lacks that view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theOldHomeListsNoticesGoesOnlineAndOffersTheHotspotsToNavigateTo() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000003");
        // Not logged in here: the cached phone number alone selects the fixture cleaner.
        NoticeActivity home = Robolectric.buildActivity(NoticeActivity.class,
                NoticeActivity.newIntent(RuntimeEnvironment.getApplication(), true, 0)).setup().get();
        waitFor("the notices", () -> {
            StringBuilder shown = new StringBuilder();
            collect(home.findViewById(R.id.pull_refresh_list), shown);
            return shown.toString().contains("欢迎加入");
        });
        // The cleaner starts offline, so the hint is shown and grabbing orders is blocked until
        // the state is switched.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_offline_hint).getVisibility());
        assertTrue(!home.findViewById(R.id.btn_grab_order).isEnabled());

        // Toggling sends the new active state, and the wait ends only when both the server record
        // and the grab button have changed.
        home.findViewById(R.id.btn_change_active_state).performClick();
        waitFor("online", () -> cleaner("13800000003").getIntValue("activeState") == 1
                && home.findViewById(R.id.btn_grab_order).isEnabled());
        // INVISIBLE rather than GONE, so the hint keeps its place in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_offline_hint).getVisibility());
        // Going online brings up the hotspot chooser, which counts as open once its dialog shows
        // any text.
        waitFor("the hotspot chooser", () -> !dialogText(home, "dialog_choose_hotspot").isEmpty());
        android.app.DialogFragment chooser = (android.app.DialogFragment) home.getFragmentManager()
                .findFragmentByTag("dialog_choose_hotspot");
        // Confirming without changing the choice takes the first hotspot in the server's list, as
        // the assertion below checks.
        chooser.getDialog().findViewById(R.id.bt_choose_hotspot_confirm).performClick();
        Intent navigation = nextIntent(home, HotspotNavigationActivity.class);
        HotspotInfo chosen = (HotspotInfo) navigation.getSerializableExtra("extra_hotspot_info");
        JSONObject hotspot = server.data().getJSONArray("hotspots").getJSONObject(0);
        assertEquals(hotspot.getString("hotspotAddr"), chosen.getHotspotAddr());

        // Built from the very intent the home screen started, so the serialized hotspot extra
        // arrives exactly as the app passes it.
        HotspotNavigationActivity guide = Robolectric.buildActivity(HotspotNavigationActivity.class, navigation).setup().get();
        waitFor("the hotspot's contact", () -> {
            StringBuilder shown = new StringBuilder();
            collect(guide.getWindow().getDecorView(), shown);
            // The whole window's text must hold the hotspot's phone, its contact person wrapped in
            // parentheses, and its address.
            return shown.toString().contains(hotspot.getString("hotspotPhone"))
                    && shown.toString().contains("(" + hotspot.getString("hotspotPerson") + ")")
                    && shown.toString().contains(hotspot.getString("hotspotAddr"));
        });
    }

    @Test
    public void thePersonalCentreShowsTheCleanersFigures() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000001");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class,
                PersonalCenterActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The figures load asynchronously; an empty deposit label means the cleaner has not loaded
        // yet.
        waitFor("the cleaner", () -> !text(centre, R.id.tv_deposit).isEmpty());
        // These values come from this cleaner's fixture record.
        assertEquals("500", text(centre, R.id.tv_deposit));
        assertEquals("12", text(centre, R.id.tv_monthly_order_count));
        assertEquals("960", text(centre, R.id.tv_monthly_income));
        assertEquals("共36次有效评价", text(centre, R.id.tv_comment_count));
        assertEquals("已审核", text(centre, R.id.tv_is_approve));
        // The right-hand title action leads to online training.
        centre.findViewById(R.id.tv_right).performClick();
        assertEquals(TrainOnlineActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOldMessageScreenListsTheAppealsInTheSortOfItsTab() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000001");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                MessageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        android.widget.ListView appeals = list(messages, R.id.pull_refresh_list);
        // The adapter count includes header views, so the first data row is read at the index just
        // past them.
        waitFor("the appeals", () -> appeals.getAdapter().getCount() > 0
                && row(appeals, appeals.getHeaderViewsCount()).contains("已核实，评分有效"));
        // The first load uses the appeal-date sort, and the logged request body shows which sort
        // was asked for.
        assertTrue(console().contains("\"orderBy\":\"orderByAppealDate\""));
        ((android.widget.RadioGroup) messages.findViewById(R.id.tab)).check(R.id.btn_order_by_order_no);
        // Checking the other tab triggers a new load with the order-number sort.
        waitFor("the appeals by order number", () -> console().contains("\"orderBy\":\"orderByCleanOrderNo\""));
    }

    @Test
    public void moreFunctionsOpenTheirScreens() {
        MoreFunctionsActivity more = Robolectric.buildActivity(MoreFunctionsActivity.class,
                MoreFunctionsActivity.createIntent(RuntimeEnvironment.getApplication(), true, 1)).setup().get();
        GridView grid = more.findViewById(R.id.more_fun_gv);
        Class<?>[] screens = {PersonalDataActivity.class, OrderRecordActivity.class, HistoryBillActivity.class,
                CleanRankingActivity.class, MessageActivity.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The item view is passed as null, so the position alone has to select the screen.
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(more).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the order record screen carries the active state, which must be 1, the same 1
            // the grid screen was created with.
            if (i == 1) {
                assertEquals(1, started.getIntExtra("active_state", -1));
            }
        }
    }
}
