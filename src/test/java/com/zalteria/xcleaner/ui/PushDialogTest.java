/*
 * Tests server events that reach the running app as pushes, and the answers sent back from their
 * pop-ups. Setup points the push client's GETUI_SERVER metadata at this test's server and logs the
 * cleaner in on PHONE. It stores the app's client id as that cleaner's channelId so that pushes
 * can reach this app, then opens the hub. Each test triggers an event through an admin endpoint,
 * and pushed runs the app's push service until the expected screen is started. The test then
 * answers the dialog and checks the recommends, orders or notices in the server data.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.TaskItemInfo;
import com.zalteria.xcleaner.service.XbedGTIntentService;
import com.zalteria.xcleaner.ui.index.HubTest;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Server events reach the running app through the Getui stand-in as pushes, and their pop-ups answer the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubTest.GuangzhouGeocoder.class)
public class PushDialogTest extends AppTestBase {

    private static final String PHONE = "13800000040";

    /** The push stand-in fetches from this test's server; the cleaner is logged in on this phone with its client id. */
    @Before
    public void loggedInOnThisPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The metadata is changed on the package manager shadow's mutable package info. Its value
        // is this test's base URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("GETUI_SERVER", base());
        AppApplication.getInstance().setCachedPhoneNum(PHONE);
        AppApplication.getInstance().setLoggedIn(true);
        // The server matches pushes to the app by this channelId, so it must equal the client id
        // the app reports.
        cleaner().put("channelId", AppApplication.getInstance().getClientId());
        Robolectric.buildActivity(IndexFragmentActivity.class,
                IndexFragmentActivity.createIntent(app, true)).setup().get();
        // Setup is complete once the hub's cleaner info request appears in the console.
        waitFor("the hub", () -> console().contains("listCleanerInfoForApp"));
    }

    private String base() {
        return "http://localhost:" + server.port() + "/";
    }

    private JSONObject cleaner() {
        for (Object c : server.data().getJSONArray("cleaners")) {
            if (PHONE.equals(((JSONObject) c).getString("account"))) return (JSONObject) c;
        }
        throw new AssertionError(PHONE);
    }

    /**
     * The platform's part: the intents the Getui stand-in starts are run through the app's push service until the app
     * starts the given screen, which is then created from that intent.
     */
    private <T extends Activity> T pushed(Class<T> screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the waitFor lambda hand the found intent back out.
        Intent[] found = new Intent[1];
        waitFor("the push to open " + screen.getSimpleName(), () -> {
            Intent service;
            // Drains every started service intent. Intents for XbedGTIntentService are created and
            // given one start command each, and any other service intent is dropped.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (XbedGTIntentService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(XbedGTIntentService.class, service).create().startCommand(0, 1);
                }
            }
            Intent started;
            // Drains started activities and keeps the last one for the requested screen,
            // discarding the rest. The wait repeats both loops until that screen has been started.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (screen.getName().equals(started.getComponent().getClassName())) found[0] = started;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static String spoken() {
        StringBuilder texts = new StringBuilder();
        // Joins the messages logged under the SpeechSynthesizer tag, one per line, so a test can
        // check what was spoken.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) texts.append(item.msg).append('\n');
        return texts.toString();
    }

    @Test
    public void anAutoAssignedOrderArrivesAsPushIsAcceptedAndShowsInTheTaskList() throws Exception {
        // The admin call assigns order 1001 to PHONE and reports status true; the push it sends
        // opens the dialog screen.
        assertTrue(admin("admin-test/autoAssign", "{\"account\":\"" + PHONE + "\",\"cleanOrderId\":1001}").getBooleanValue("status"));
        PushDialogActivity push = pushed(PushDialogActivity.class);
        String text = dialogText(push, "dialog_auto_assign_order");
        assertTrue(text, text.contains("珠江新城1203"));
        assertTrue(spoken().contains("系统为您派发了新订单，请及时接单"));

        // The positive button accepts the order. The server then records PHONE as the order's
        // cleaner, and the order screen is started.
        dialog(push, "dialog_auto_assign_order").getDialog().findViewById(R.id.positiveButton).performClick();
        // the order screen opens; swiped to its tasks page, it loads the cleaner's tasks
        CleanOrderActivity orders = next(push, CleanOrderActivity.class);
        assertEquals(PHONE, order(1001).getString("cleanerAccount"));
        ((ViewPager) orders.findViewById(R.id.view_pager)).setCurrentItem(1);
        ListView list = orders.findViewById(android.R.id.list);
        waitFor("the task list", () -> list.getAdapter().getCount() == 1
                && ((TaskItemInfo) list.getAdapter().getItem(0)).getCleanOrderId() == 1001);
    }

    @Test
    public void refusingAnAutoAssignedOrderNeedsTheDoubleConfirmAndLeavesTheOrderOpen() throws Exception {
        admin("admin-test/autoAssign", "{\"account\":\"" + PHONE + "\",\"cleanOrderId\":1001}");
        PushDialogActivity push = pushed(PushDialogActivity.class);
        // Takes the first recommend record, created by the assignment above, and reads its later
        // state directly.
        JSONObject recommend = server.data().getJSONArray("recommends").getJSONObject(0);
        View refuse = dialog(push, "dialog_auto_assign_order").getDialog().findViewById(R.id.negativeButton);

        // The first refusal only opens a confirm dialog.
        refuse.performClick();
        waitFor("the confirm", () -> dialogText(push, "dialog_refuse_auto_assign_order").contains("确定拒绝该订单吗？"));
        // its left button takes the refusal back: the order dialog stays, nothing is sent
        dialog(push, "dialog_refuse_auto_assign_order").getDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor("the confirm closed", () -> dialog(push, "dialog_refuse_auto_assign_order") == null);
        assertTrue(dialogText(push, "dialog_auto_assign_order").contains("珠江新城1203"));
        assertFalse(console().contains("refuseSelf"));

        refuse.performClick();
        waitFor("the confirm again", () -> !dialogText(push, "dialog_refuse_auto_assign_order").isEmpty());
        dialog(push, "dialog_refuse_auto_assign_order").getDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Once sent, the refusal sets the recommend's orderStatus to 2 and finishes the push
        // screen. The order is left without a cleaner.
        waitFor("the refusal", () -> recommend.getIntValue("orderStatus") == 2);
        assertTrue(push.isFinishing());
        assertEquals(null, order(1001).getString("cleanerAccount"));
    }

    @Test
    public void anOrderNotAnsweredInTimeShowsTheTimeoutWhoseConfirmIsSent() throws Exception {
        admin("admin-test/autoAssign", "{\"account\":\"" + PHONE + "\",\"cleanOrderId\":1001}");
        JSONObject recommend = server.data().getJSONArray("recommends").getJSONObject(0);
        // Sets the answer deadline one millisecond in the past, so the assignment has expired when
        // the push arrives.
        recommend.put("answerBefore", System.currentTimeMillis() - 1);
        PushDialogActivity push = pushed(PushDialogActivity.class);
        // An expired assignment shows only the timeout dialog, never the order dialog.
        assertEquals("", dialogText(push, "dialog_auto_assign_order"));
        assertTrue(dialogText(push, "dialog_over_time_auto_assign_order").contains("您未在规定时间内接单"));

        dialog(push, "dialog_over_time_auto_assign_order").getDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the timeout sets isTip to 1 and orderStatus to 3, and leaves the order
        // unassigned.
        waitFor("the timeout confirmed", () -> recommend.getIntValue("isTip") == 1);
        assertEquals(3, recommend.getIntValue("orderStatus"));
        assertEquals(null, order(1001).getString("cleanerAccount"));
    }

    @Test
    public void theOfflinePushLogsOutToTheLoginScreenWithTheOfflineNotice() throws Exception {
        // Sends a raw push payload whose method is app.cleaner.offline, naming this cleaner.
        admin("admin-test/push", "{\"account\":\"" + PHONE + "\",\"payload\":{\"method\":\"app.cleaner.offline\","
                + "\"customContent\":{\"cleanerAccount\":\"" + PHONE + "\"}}}");
        LoginActivity login = pushed(LoginActivity.class);
        assertTrue(dialogText(login, "dialog_confirm").contains("请重新登录"));
        // Logging out clears the cached phone number and the logged-in flag, and the login screen
        // shows the notice.
        assertEquals("", AppApplication.getInstance().getCachedPhoneNum());
        assertFalse(AppApplication.getInstance().isLoggedIn());
    }

    @Test
    public void aForcedReadingNoticeIsShownAndMarkedReadWhenClosed() throws Exception {
        JSONObject notice = admin("admin-test/notice", "{\"account\":\"" + PHONE + "\",\"type\":3,\"title\":\"安全须知\","
                + "\"content\":\"进入房间前请先敲门\",\"publisher\":\"运营部\"}").getJSONObject("data");
        PushDialogActivity push = pushed(PushDialogActivity.class);
        String text = dialogText(push, "dialog_force_reading");
        assertTrue(text, text.contains("运营部") && text.contains("进入房间前请先敲门"));

        dialog(push, "dialog_force_reading").getDialog().findViewById(R.id.btn_close).performClick();
        // The last entry in notices is the one just added, and its id must match the response.
        JSONObject stored = server.data().getJSONArray("notices").getJSONObject(
                server.data().getJSONArray("notices").size() - 1);
        assertEquals(notice.getIntValue("noticeCleanerId"), stored.getIntValue("noticeCleanerId"));
        waitFor("the notice marked read", () -> stored.getBooleanValue("isRead"));
    }

    @Test
    public void anEarlyCheckoutMessageIsFetchedAndItsAcceptanceMovesTheServiceTime() throws Exception {
        // The order is assigned to PHONE, with status 1, before the push, so the early-checkout
        // choice applies to an order this cleaner holds.
        order(1001).put("cleanerAccount", PHONE);
        order(1001).put("orderStatus", 1);
        admin("admin-test/push", "{\"account\":\"" + PHONE + "\",\"payload\":{\"method\":\"app.cleanOrder.advance.choose\","
                + "\"customContent\":{\"cleanOrderId\":1001,\"roomName\":\"珠江新城1203\",\"chainName\":\"\",\"arriveRoomTime\":30}}}");
        PushDialogActivity push = pushed(PushDialogActivity.class);
        // The dialog's text is fetched as an unread message, not taken from the push payload
        // itself.
        assertTrue(console().contains("doCleanerUnReadMsg"));
        // The dialog tag ends with the order id, here 1001.
        String text = dialogText(push, "dialog_check_out_advance_choose1001");
        assertTrue(text, text.contains("30分钟内到达珠江新城1203"));

        long before = System.currentTimeMillis();
        dialog(push, "dialog_check_out_advance_choose1001").getDialog().findViewById(R.id.confirm_tv).performClick();
        // Accepting sets serviceDate to 30 minutes after the click, matching arriveRoomTime. The
        // bounds allow for time spent waiting, from before plus 30 minutes to now plus 30 minutes.
        waitFor("the service time in 30 minutes", () -> order(1001).getLongValue("serviceDate") >= before + 30 * 60000L
                && order(1001).getLongValue("serviceDate") <= System.currentTimeMillis() + 30 * 60000L);
        assertEquals(PHONE, order(1001).getString("cleanerAccount"));
    }
}
