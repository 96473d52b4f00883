/*
 * Drives the clean-order screen end to end under Robolectric against the test server, whose
 * records the tests read and edit through server.data() and order(id). Each test caches a phone,
 * opens the hub, taps its clean-order tile and feeds a network location fix. It then waits on the
 * server's console log and on the list adapter rather than on timing. Helpers read order ids
 * straight from the adapters, so assertions follow what the lists hold. Going online, grabbing and
 * the dialogs that follow are all driven by clicks on real views and on dialog fragments found by
 * tag. Server records are changed before or during a test to set up cases such as an order already
 * taken.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.adapter.CleanOrderAdapter;
import com.zalteria.xcleaner.adapter.CleanOrderListAdapter;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.ui.index.HubTest;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Open clean orders listed by the server, the online filters, grabbing, insurance on grab, the task list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HubTest.GuangzhouGeocoder.class)
public class GrabOrderTest extends AppTestBase {

    /** The clean-order screen as the hub's tile opens it, after its first location fix in Guangzhou. */
    private CleanOrderActivity cleanOrders(String phone) throws Exception {
        // Both conditions are needed: the list request showing in the console does not mean its
        // reply is already bound to the adapter.
        CleanOrderActivity screen = open(phone);
        waitFor("the open orders", () -> console().contains("appOrderAction/list") && ids(screen).size() > 0);
        return screen;
    }

    /** The clean-order screen from the hub's tile, given a location fix in Guangzhou. */
    private CleanOrderActivity open(String phone) throws Exception {
        // The phone is cached before the hub is built, so the hub and the screen it opens act as
        // that cleaner. The server's fixtures decide which gate, dialog or order state that phone
        // meets.
        AppApplication.getInstance().setCachedPhoneNum(phone);
        IndexFragmentActivity hub = Robolectric.buildActivity(IndexFragmentActivity.class,
                IndexFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // The hub may build its page after setup, so the tile is polled for before it is clicked.
        waitFor("the hub", () -> hub.findViewById(R.id.rl_clean_order) != null);
        hub.findViewById(R.id.rl_clean_order).performClick();
        CleanOrderActivity screen = next(hub, CleanOrderActivity.class);
        // The fix is simulated only after the screen exists, so a listener it registered can
        // receive it. The coordinates go with the Guangzhou geocoder shadow named in @Config.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.1189);
        fix.setLongitude(113.3245);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        return screen;
    }

    private static CleanOrderListAdapter orderAdapter(Activity screen) {
        // When the list has header or footer views, getAdapter returns a HeaderViewListAdapter.
        // Unwrapping it yields the CleanOrderListAdapter in either case, where a direct cast would
        // fail.
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.elv_clean_order_list)).getAdapter();
        return (CleanOrderListAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The order ids the open-order list shows. */
    private static List<Integer> ids(Activity screen) {
        List<Integer> ids = new ArrayList<>();
        // Returning an empty list lets waitFor poll this before the page is inflated, without a
        // NullPointerException from findViewById.
        if (screen.findViewById(R.id.elv_clean_order_list) == null) return ids; // its page not made yet
        CleanOrderListAdapter adapter = orderAdapter(screen);
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getOrder(i).getCleanOrderId());
        }
        return ids;
    }

    /** Goes online by ticking one of the two list boxes, and waits for the list it asks for. */
    private void goOnline(Activity screen, int box) throws Exception {
        // The count is taken before the tick, so the wait needs a new list request rather than the
        // one made on opening. For example, with 1 logged now, it waits for 2. A first row with
        // grab 1 shows that the online list is bound.
        int lists = count("appOrderAction/list");
        ((CheckBox) screen.findViewById(box)).setChecked(true);
        waitFor("the list after going online", () -> count("appOrderAction/list") > lists
                && orderAdapter(screen).getCount() > 0 && orderAdapter(screen).getOrder(0).getGrab() == 1);
    }

    private int count(String path) {
        // Counts non-overlapping occurrences by splitting. The limit -1 keeps trailing empty
        // strings, so a path at the very end still counts. For example, "a list b list" splits
        // into "a ", " b " and "", giving 3 parts and so 2.
        return console().split(path, -1).length - 1;
    }

    /** Taps the row's grab button and the detail dialog's grab button. */
    private static void grab(Activity screen, int cleanOrderId) {
        CleanOrderListAdapter adapter = orderAdapter(screen);
        ListView list = screen.findViewById(R.id.elv_clean_order_list);
        // indexOf gives -1 for an id the list does not show, so callers must only grab an id they
        // have seen listed.
        int row = ids(screen).indexOf(cleanOrderId);
        // getView with a null convertView builds a fresh row. Its grab button carries the same
        // click handling as the row on screen.
        adapter.getView(row, null, list).findViewById(R.id.btn_grab).performClick();
        // Idling the main looper runs the work the click posted, so the detail dialog fragment
        // exists before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment detail = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog_clean_order_detail");
        detail.getDialog().findViewById(R.id.btn_grab).performClick();
    }

    private static List<Integer> taskIds(Activity screen) {
        // The task list is the ListView with android.R.id.list, backed by a CleanOrderAdapter of
        // TaskItemInfo rows. The casts fail if that view or adapter is not the one in place.
        ListView list = screen.findViewById(android.R.id.list);
        CleanOrderAdapter adapter = (CleanOrderAdapter) list.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((com.zalteria.xcleaner.bean.TaskItemInfo) adapter.getItem(i)).getCleanOrderId());
        }
        return ids;
    }

    @Test
    public void anOpenOrderIsGrabbedFromTheListAndShowsInTheTaskList() throws Exception {
        CleanOrderActivity screen = cleanOrders("13800000010");
        // Offline, the first order's grab flag is not 1, so the row cannot be grabbed.
        assertFalse("offline, nothing can be grabbed", orderAdapter(screen).getOrder(0).getGrab() == 1);
        goOnline(screen, R.id.btn_now_list);
        assertTrue(ids(screen).contains(1001));

        grab(screen, 1001);
        // The grab is judged on the server's order record first, and only then on the list
        // dropping the row.
        waitFor("the grab", () -> "13800000010".equals(order(1001).getString("cleanerAccount")));
        waitFor("the grabbed order off the list", () -> !ids(screen).contains(1001));
        screen.findViewById(R.id.btn_task_list).performClick();
        waitFor("the task list", () -> taskIds(screen).contains(1001));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_today_income).getVisibility());
    }

    @Test
    public void anOrderGrabbedByAnotherCleanerMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        CleanOrderActivity screen = cleanOrders("13800000010");
        goOnline(screen, R.id.btn_now_list);
        // Handing the server record to another cleaner after the list has loaded leaves the shown
        // row stale, so the grab meets the server's refusal message.
        order(1001).put("cleanerAccount", "13800000001");
        order(1001).put("orderStatus", 1);

        grab(screen, 1001);
        waitFor("the refusal", () -> dialogText(screen, "dialog_confirm").contains("该订单已被抢"));
        // After the refusal, the order stays in the open list and never reaches the task list.
        assertTrue(ids(screen).contains(1001));
        assertFalse(taskIds(screen).contains(1001));
    }

    @Test
    public void insuranceIsAskedOnGrabAndOnceBoughtTheGrabGoesThrough() throws Exception {
        CleanOrderActivity screen = cleanOrders("13800000011");
        goOnline(screen, R.id.btn_now_list);
        grab(screen, 1001);
        waitFor("the insurance dialog", () -> dialogText(screen, "dialog_get_insurance").contains("保险"));
        // Cancelling buys no policy, so the next grab of the same order must ask again.
        insuranceDialog(screen).findViewById(R.id.cancel_tv).performClick();

        grab(screen, 1001);
        waitFor("the insurance asked again, as none was bought",
                () -> dialogText(screen, "dialog_get_insurance").contains("保险"));
        Thread.sleep(300); // xUtils drops a click that follows another within 300 ms
        insuranceDialog(screen).findViewById(R.id.confirm_tv).performClick();
        waitFor("the task list", () -> taskIds(screen).contains(1001));
        // The newest policy is the last entry of the server's insurances array. Both it and the
        // order must carry this cleaner's account.
        com.alibaba.fastjson.JSONArray policies = server.data().getJSONArray("insurances");
        JSONObject policy = policies.getJSONObject(policies.size() - 1);
        assertEquals("13800000011", policy.getString("cleanerAccount"));
        assertEquals("13800000011", order(1001).getString("cleanerAccount"));
    }

    private static android.app.Dialog insuranceDialog(Activity screen) {
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog_get_insurance")).getDialog();
    }

    @Test
    public void aCleanerBusyInARoomIsSentToThatOrdersStepInstead() throws Exception {
        CleanOrderActivity screen = cleanOrders("13800000012");
        goOnline(screen, R.id.btn_now_list);
        grab(screen, 1001);
        // The server fixtures give this cleaner an order already in progress, so the grab is
        // answered with a hint instead of being made.
        waitFor("the hint", () -> dialogText(screen, "dialog_confirm").contains("正在进行"));
        ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog_confirm")).getDialog()
                .findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the hint opens FaceOpenDoorActivity for the in-progress order 1010 and
        // finishes this screen.
        assertEquals("1010", nextIntent(screen, FaceOpenDoorActivity.class).getStringExtra("cleanOrderId"));
        assertTrue(screen.isFinishing());
        // The order tried for still has no cleaner, which shows that no grab was recorded.
        assertEquals(null, order(1001).getString("cleanerAccount"));
    }

    @Test
    public void theBoxesFilterTheListOnlineAndClearingBothGoesOffline() throws Exception {
        // Marking order 1004 finished today for this cleaner takes it off the open list, and it is
        // the order the today labels count.
        order(1004).fluentPut("cleanerAccount", "13800000010").fluentPut("orderStatus", 5)
                .put("finishDate", System.currentTimeMillis());
        CleanOrderActivity screen = cleanOrders("13800000010");
        // The offline list holds all three open orders in this order.
        assertEquals(java.util.Arrays.asList(1003, 1001, 1002), ids(screen));
        assertEquals("今日订单：1", ((TextView) screen.findViewById(R.id.tv_today_orders)).getText().toString());
        assertEquals("今日收入：￥70", ((TextView) screen.findViewById(R.id.tv_today_income)).getText().toString());
        // Ticking the subscribe box goes online with only the subscribed order, 1002.
        goOnline(screen, R.id.btn_subscribe_order_list);
        assertEquals(java.util.Arrays.asList(1002), ids(screen));
        // The reminder is read out through a speech synthesizer whose output is logged under the
        // SpeechSynthesizer tag, so the test searches those logs for the string resource.
        String remind = RuntimeEnvironment.getApplication().getString(R.string.remind_new_order);
        waitFor("the new-order reminder", () -> ShadowLog.getLogsForTag("SpeechSynthesizer").stream()
                .anyMatch(l -> l.msg.contains(remind)));
        // cleaner is the server's live record, so the later wait re-reads activeState on every
        // poll; 1 here means online.
        JSONObject cleaner = server.data().getJSONArray("cleaners").stream().map(c -> (JSONObject) c)
                .filter(c -> "13800000010".equals(c.getString("account"))).findFirst().get();
        assertEquals(1, cleaner.getIntValue("activeState"));

        ((CheckBox) screen.findViewById(R.id.btn_now_list)).setChecked(true);
        // The two boxes exclude each other: ticking the immediate box clears the subscribe box.
        assertFalse(((CheckBox) screen.findViewById(R.id.btn_subscribe_order_list)).isChecked());
        waitFor("the immediate orders", () -> java.util.Arrays.asList(1003, 1001).equals(ids(screen)));

        ((CheckBox) screen.findViewById(R.id.btn_now_list)).setChecked(false);
        // Clearing the last ticked box sets activeState back to 0, and the list returns to all
        // three orders.
        waitFor("offline", () -> cleaner.getIntValue("activeState") == 0 && ids(screen).size() == 3);
        assertEquals(0, orderAdapter(screen).getOrder(0).getGrab());
    }

    @Test
    public void aCleanerWhoCannotTakeOrdersIsLedToPersonalDataOrTraining() throws Exception {
        // This test uses open rather than cleanOrders, because the gate hides the list, and
        // cleanOrders would wait for a non-empty list that never comes.
        CleanOrderActivity unauthenticated = open("13800000002");
        waitFor("the gate", () -> unauthenticated.findViewById(R.id.ll_unApproved).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unauthenticated.findViewById(R.id.ll_clean_order_task).getVisibility());
        unauthenticated.findViewById(R.id.tv_to_personal).performClick();
        nextIntent(unauthenticated, PersonalDataActivity.class);

        // The third cleaner in the fixtures, with accept set to false, is sent from the same link
        // to training rather than to personal data.
        JSONObject untrained = server.data().getJSONArray("cleaners").getJSONObject(2);
        untrained.put("accept", false);
        CleanOrderActivity screen = open(untrained.getString("account"));
        waitFor("the gate", () -> screen.findViewById(R.id.ll_unApproved).getVisibility() == View.VISIBLE);
        Thread.sleep(300); // xUtils drops a click that follows another within 300 ms
        screen.findViewById(R.id.tv_to_personal).performClick();
        nextIntent(screen, TrainOnlineActivity.class);
    }

    @Test
    public void theProtocolAgreedOnThisScreenIsRecordedAndItsDialogCloses() throws Exception {
        CleanOrderActivity screen = cleanOrders("13800000003");
        // This cleaner has not agreed to the protocol, so the dialog appears on opening.
        waitFor("the protocol dialog", () -> dialogText(screen, "dialog_protocol").contains("服务协议"));
        android.app.Dialog protocol = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog_protocol")).getDialog();
        ((CheckBox) protocol.findViewById(R.id.check_box)).setChecked(true);
        protocol.findViewById(R.id.btn_confirm).performClick();
        JSONObject cleaner = server.data().getJSONArray("cleaners").getJSONObject(2);
        // dialogText is empty once the dialog has closed, so the wait covers both the stored flag
        // and the closing.
        waitFor("the agreement", () -> cleaner.getIntValue("isAgree") == 1 && dialogText(screen, "dialog_protocol").isEmpty());
    }

    @Test
    public void aRowShownOfflineCanBeGrabbedWhenItComesBackOnline() throws Exception {
        CleanOrderActivity screen = cleanOrders("13800000011");
        ListView list = screen.findViewById(R.id.elv_clean_order_list);
        // A row built while offline has its grab button disabled.
        View row = orderAdapter(screen).getView(0, null, list);
        assertFalse(row.findViewById(R.id.btn_grab).isEnabled());
        goOnline(screen, R.id.btn_now_list);
        View again = orderAdapter(screen).getView(0, row, list); // the list hands its shown row back in
        assertTrue(again.findViewById(R.id.btn_grab).isEnabled());
    }
}
