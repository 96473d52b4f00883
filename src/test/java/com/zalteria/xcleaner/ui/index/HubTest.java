/*
 * Exercises the home hub under Robolectric: its header, banner and notice, the tiles that route by
 * cleaner state, the protocol agreement, the user-centre grid, and the exit on a double back
 * press. Screens are opened the way login opens them, and `started()` drains the shadow's queue of
 * started intents to see which screen each tap launched. The two background services are started
 * on their own. The location service gets a simulated fix answered by `GuangzhouGeocoder`. The
 * polling service is checked through what it logs under the speech tag. Outcomes are read back
 * from the shared test server's JSON data.
 */
package com.zalteria.xcleaner.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.h5.WebviewActivity;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.service.PollOrderService;
import com.zalteria.xcleaner.ui.CleanOrderActivity;
import com.zalteria.xcleaner.ui.CleanRankingActivity;
import com.zalteria.xcleaner.ui.HistoryBillActivity;
import com.zalteria.xcleaner.ui.InsuranceActivity;
import com.zalteria.xcleaner.ui.OrderRecordActivity;
import com.zalteria.xcleaner.ui.PersonalDataActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.ScoreDetailActivity;
import com.zalteria.xcleaner.ui.SettingsActivity;
import com.zalteria.xcleaner.ui.TrainOnlineActivity;
import com.zalteria.xcleaner.ui.materials_management.MaterialsManagementActivity;
import com.zalteria.xcleaner.ui.onduty.OndutyOrderListActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The home hub after login, its tiles and grid, background location and order polling. */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends AppTestBase {

    /** The hub as LoginActivity opens it once the cleaner has logged in. */
    private IndexFragmentActivity hub(String phone) throws Exception {
        // The cached phone plus the logged-in flag reproduce the state that login leaves behind.
        AppApplication.getInstance().setCachedPhoneNum(phone);
        AppApplication.getInstance().setLoggedIn(true);
        IndexFragmentActivity hub = Robolectric.buildActivity(IndexFragmentActivity.class,
                IndexFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // Waits for both the filled title and the notice request showing in the console log, so
        // each test starts only after the hub's startup requests have gone out.
        waitFor("the cleaner info", () -> !((TextView) hub.findViewById(R.id.tv_title)).getText().toString().isEmpty()
                && console().contains("listNoticeByCleanerAccount"));
        return hub;
    }

    /**
     * Same lookup as elsewhere, but on any data object. It returns the live record, so a `put` on
     * it changes what the server answers next, and an unknown phone throws.
     */
    private static JSONObject cleaner(JSONObject data, String phone) {
        for (Object c : data.getJSONArray("cleaners")) {
            if (phone.equals(((JSONObject) c).getString("account"))) return (JSONObject) c;
        }
        throw new AssertionError(phone);
    }

    /**
     * Skips started intents that carry no component, i.e. implicit ones, and returns the class
     * name of the first explicit one, or null once the queue is empty. Each call consumes what it
     * reads, so successive calls return the screens in launch order.
     */
    private static String started(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Looks the dialog up in the framework fragment manager by its tag. The result is null when no
     * dialog with that tag has been added.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theHubShowsTheCleanerTheBannerAndTheWelcomeNoticeWhoseConfirmMarksItRead() throws Exception {
        // The first account is fully accepted and has an unread welcome notice, which is the first
        // entry of the server's "notices".
        IndexFragmentActivity hub = hub("13800000001");
        waitFor("the welcome notice", () -> dialogText(hub, "dialog_clean_welcome_notice").contains("欢迎"));
        assertEquals("张丽", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("消息中心", ((TextView) hub.findViewById(R.id.tv_message)).getText().toString());
        BGABanner banner = hub.findViewById(R.id.banner);
        waitFor("the banner", () -> banner.getItemCount() == 2);

        // Confirming the welcome dialog makes the app report the notice as read; the test waits
        // until the server's entry has `isRead` set.
        dialog(hub, "dialog_clean_welcome_notice").getDialog().findViewById(R.id.tv_confirm).performClick();
        JSONObject welcome = server.data().getJSONArray("notices").getJSONObject(0);
        waitFor("the notice marked read", () -> welcome.getBooleanValue("isRead"));
    }

    @Test
    public void tilesLeadByTheCleanersState() throws Exception {
        // An accepted cleaner gets no status tile, and the order, duty and materials tiles open
        // their screens directly.
        IndexFragmentActivity accepted = hub("13800000001");
        assertEquals(View.GONE, accepted.findViewById(R.id.rl_clean_status).getVisibility());
        accepted.findViewById(R.id.rl_clean_order).performClick();
        assertEquals(CleanOrderActivity.class.getName(), started(accepted));
        accepted.findViewById(R.id.rl_duty).performClick();
        assertEquals(OndutyOrderListActivity.class.getName(), started(accepted));
        accepted.findViewById(R.id.rl_materials).performClick();
        assertEquals(MaterialsManagementActivity.class.getName(), started(accepted));

        // A cleaner without an authenticated identity sees the status tile and a placeholder
        // title, and the tile leads to personal data.
        IndexFragmentActivity unauthenticated = hub("13800000002");
        waitFor("the status tip", () -> unauthenticated.findViewById(R.id.rl_clean_status).getVisibility() == View.VISIBLE);
        assertEquals("未设置", ((TextView) unauthenticated.findViewById(R.id.tv_title)).getText().toString());
        unauthenticated.findViewById(R.id.rl_clean_status).performClick();
        assertEquals(PersonalDataActivity.class.getName(), started(unauthenticated));

        // Clearing `accept` on the server before the hub loads makes this cleaner count as not yet
        // trained, so the status tile leads to online training.
        cleaner(server.data(), "13800000003").put("accept", false);
        IndexFragmentActivity untrained = hub("13800000003");
        waitFor("the status tip", () -> untrained.findViewById(R.id.rl_clean_status).getVisibility() == View.VISIBLE);
        untrained.findViewById(R.id.rl_clean_status).performClick();
        assertEquals(TrainOnlineActivity.class.getName(), started(untrained));
    }

    @Test
    public void theProtocolDialogAppearsUntilAgreedAndItsConfirmRecordsTheAgreement() throws Exception {
        // This account has not agreed yet, so the protocol dialog shows. Confirm stays disabled
        // until the box is ticked, and the agreement is then stored on the server as `isAgree` 1.
        IndexFragmentActivity hub = hub("13800000003");
        waitFor("the protocol dialog", () -> dialogText(hub, "dialog_protocol").contains("服务协议"));
        View confirm = dialog(hub, "dialog_protocol").getDialog().findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        ((CheckBox) dialog(hub, "dialog_protocol").getDialog().findViewById(R.id.check_box)).setChecked(true);
        confirm.performClick();
        waitFor("the agreement", () -> cleaner(server.data(), "13800000003").getIntValue("isAgree") == 1);
    }

    @Test
    public void theUserCentreGridOpensItsNineScreens() throws Exception {
        IndexFragmentActivity hub = hub("13800000001");
        // The grid only exists once the user-centre page is shown, so the test waits for the view
        // before using it.
        hub.findViewById(R.id.bt_user).performClick();
        waitFor("the user centre", () -> hub.findViewById(R.id.more_fun_gv) != null);
        GridView grid = hub.findViewById(R.id.more_fun_gv);
        Class<?>[] screens = {PersonalDataActivity.class, OrderRecordActivity.class, HistoryBillActivity.class,
                ScoreDetailActivity.class, CleanRankingActivity.class, TrainOnlineActivity.class, InsuranceActivity.class,
                WebviewActivity.class, SettingsActivity.class};
        // Clicks positions 0 to 8 with a null view and an id equal to the position. The array
        // order is the order the grid is expected to hold, and `started` consumes each intent so
        // each step sees only its own launch.
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), started(hub));
        }
    }

    @Test
    public void backTwiceLeavesTheHubAndStopsLocation() throws Exception {
        IndexFragmentActivity hub = hub("13800000001");
        // Makes the hub its task's root, as it is when opened from login.
        shadowOf(hub).setIsTaskRoot(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only arms the exit, the second finishes the hub, and the first
        // service stopped afterwards must be `LocationService`.
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(hub.isFinishing());
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(hub.isFinishing());
        assertEquals(LocationService.class.getName(),
                shadowOf(hub.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** The phone's address lookup, answering for the fix the test simulates. */
    @Implements(Geocoder.class)
    public static class GuangzhouGeocoder {
        /**
         * Reports a geocoder as available, so code that checks `isPresent` goes on to look up the
         * address.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("广州市");
            address.setSubLocality("天河区");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GuangzhouGeocoder.class)
    public void aLocationFixIsSentAsHeartbeat() throws Exception {
        // Starts the service on its own, outside the hub, as a logged-in cleaner.
        AppApplication.getInstance().setCachedPhoneNum("13800000001");
        AppApplication.getInstance().setLoggedIn(true);
        // `startCommand(0, 1)` delivers a start with no flags and start id 1 after `onCreate`.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // A network-provider fix with the current time, so its timestamp matches what a live
        // provider would give.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.1189);
        fix.setLongitude(113.3245);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Hands the fix to the listeners registered with the location manager.
        shadowOf(lm).simulateLocation(fix);
        JSONObject cleaner = cleaner(server.data(), "13800000001");
        // The heartbeat stores the position as "longitude,latitude" in that order, takes the city
        // from the geocoder's locality, and also caches it in the application.
        waitFor("the heartbeat", () -> "113.3245,23.1189".equals(cleaner.getString("lastLocation")));
        assertEquals("广州市", cleaner.getString("lastCity"));
        assertEquals("the city is kept for later requests", "广州市", AppApplication.getInstance().getCity());
        service.destroy();
    }

    @Test
    public void pollingSpeaksOnlyWhenAGrabbableOrderAppears() throws Exception {
        // The first phase uses a cleaner who is not accepted. Once the order list has been
        // fetched, the 300 ms pause and the idled main looper give any reaction to the reply time
        // to run before the test checks that nothing was spoken.
        AppApplication.getInstance().setCachedPhoneNum("13800000002");
        ServiceController<PollOrderService> notAccepted = Robolectric.buildService(PollOrderService.class).create().startCommand(0, 1);
        waitFor("the order list", () -> console().contains("appOrderAction/list"));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").isEmpty());
        notAccepted.destroy();

        // The second phase uses an accepted cleaner, for whom the polled list holds a grabbable
        // order, so the reminder text must appear in a speech log entry.
        AppApplication.getInstance().setCachedPhoneNum("13800000001");
        ServiceController<PollOrderService> accepted = Robolectric.buildService(PollOrderService.class).create().startCommand(0, 1);
        String remind = RuntimeEnvironment.getApplication().getString(R.string.remind_new_order);
        waitFor("the new-order reminder", () -> ShadowLog.getLogsForTag("SpeechSynthesizer").stream()
                .anyMatch(l -> l.msg.contains(remind)));
        // Destroying the service ends its lifecycle inside this test.
        accepted.destroy();
    }
}
