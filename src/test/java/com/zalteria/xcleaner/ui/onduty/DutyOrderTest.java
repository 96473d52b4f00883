/*
 * Robolectric tests of the duty order flow as a cleaner reaches it from the hub. Each test caches
 * a cleaner's phone number, opens IndexFragmentActivity, waits until its title is filled, taps the
 * duty tile and builds OndutyOrderListActivity from the intent that tap started. Helpers find a
 * tab's fragment once its view exists, tap a row's grab button through the adapter, and read the
 * popup shown last. Assertions check both the screens and the fake server's dutyOrders records,
 * which one test also edits to put the duty hours in the past. The list screen's controller is
 * kept in a field so that the @After method can destroy it after every test.
 */
package com.zalteria.xcleaner.ui.onduty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.adapter.OnDutyTaskAdapter;
import com.zalteria.xcleaner.bean.RoomInfo;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.RoomDetailNavigationActivity;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.ui.onduty.fragment.OndutyOrderListFragment;
import com.zalteria.xcleaner.ui.onduty.fragment.OndutyTaskListFragment;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Duty orders from the hub's tile: grab (insurance first when asked), start and end service, the complete screen. */
@RunWith(RobolectricTestRunner.class)
public class DutyOrderTest extends AppTestBase {

    /**
     * Set by dutyOrders and destroyed in closeDutyOrders; it stays null when a test fails before
     * the list screen is built, which the null check there allows.
     */
    private ActivityController<OndutyOrderListActivity> lists;

    /** The duty order screen as the hub's tile opens it once the hub has the cleaner's info. */
    private OndutyOrderListActivity dutyOrders(String phone) throws Exception {
        // Each test passes its own number and gets different duty data from the server; for
        // example, 13800000003 has no duty permission, and 13800000050 sees open order 3001 first.
        AppApplication.getInstance().setCachedPhoneNum(phone);
        IndexFragmentActivity hub = Robolectric.buildActivity(IndexFragmentActivity.class,
                IndexFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // An empty title means the cleaner info has not arrived yet, so the tile is not tapped
        // before that.
        waitFor("the cleaner info", () -> !((TextView) hub.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        hub.findViewById(R.id.rl_duty).performClick();
        // The list screen is built from the intent the tile's click really started, not a
        // hand-made one, so its extras are the ones the hub sends.
        lists = Robolectric.buildActivity(OndutyOrderListActivity.class, nextIntent(hub, OndutyOrderListActivity.class));
        OndutyOrderListActivity screen = lists.setup().get();
        // page returns null until the task fragment has a view, so this wait also covers the tabs
        // being laid out.
        waitFor("the two tabs", () -> page(screen, OndutyTaskListFragment.class) != null);
        return screen;
    }

    /** The polling list stops with its screen. */
    @After
    public void closeDutyOrders() {
        if (lists != null) lists.destroy();
    }

    /**
     * Returns the first fragment of the given type that has created its view, else null; fragments
     * without a view are skipped, so a waitFor on this sees null until the fragment is laid out.
     */
    private static <T extends Fragment> T page(OndutyOrderListActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static OnDutyTaskAdapter rows(ListFragment page) {
        // Both tab fragments are read through this cast, so both must use OnDutyTaskAdapter, or a
        // ClassCastException follows.
        return (OnDutyTaskAdapter) page.getListAdapter();
    }

    /** Taps the button of the list's first row. */
    private static void tapFirstRow(ListFragment page) {
        ListView list = page.getListView();
        // Builds a fresh view for row 0 from the adapter instead of reading the ListView's
        // children, so it does not depend on the list having laid out its rows; the click reaches
        // whatever listener getView set on the button.
        rows(page).getView(0, null, list).findViewById(R.id.btn_grab).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The popup shown last, once it shows that title. */
    private static View popup(String title) throws Exception {
        // A one-element array lets the lambda hand back the window it found, since a lambda cannot
        // assign a local variable.
        PopupWindow[] window = new PopupWindow[1];
        waitFor("the popup " + title, () -> {
            // Fetched again on every check: a newer popup replaces the latest one, and matching
            // the title skips an earlier popup that may still be reported as latest.
            window[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window[0] != null && window[0].isShowing()
                    && text(window[0].getContentView(), R.id.tv_title).equals(title);
        });
        return window[0].getContentView();
    }

    private JSONObject dutyOrder(int dutyOrderId) {
        // Reads the fake server's live records, so changes made by the app's requests and edits
        // made by the test both show here.
        for (Object d : server.data().getJSONArray("dutyOrders")) {
            if (((JSONObject) d).getIntValue("dutyOrderId") == dutyOrderId) return (JSONObject) d;
        }
        // An id that is not in the data fails the test, with the id as the message.
        throw new AssertionError(dutyOrderId);
    }

    private OndutyOrderDetailActivity firstTask(OndutyOrderListActivity screen) throws Exception {
        OndutyTaskListFragment tasks = page(screen, OndutyTaskListFragment.class);
        // The task list fills asynchronously, and row 0 is the task opened; in the first test that
        // is the order just grabbed.
        waitFor("a task", () -> rows(tasks).getCount() > 0);
        tapFirstRow(tasks);
        OndutyOrderDetailActivity detail = next(screen, OndutyOrderDetailActivity.class);
        // A tv_times text starting with 服务时间 is taken as the sign that the detail has been filled,
        // so the button checks that follow see the loaded order.
        waitFor("the detail", () -> text(detail, R.id.tv_times).startsWith("服务时间"));
        return detail;
    }

    /**
     * Same as text(View, int), but looks the id up in the whole activity.
     */
    private static String text(OndutyOrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aDutyOrderIsGrabbedWithInsuranceServedAndCompleted() throws Exception {
        OndutyOrderListActivity screen = dutyOrders("13800000050");
        OndutyOrderListFragment open = page(screen, OndutyOrderListFragment.class);
        waitFor("the open duty orders", () -> rows(open).getCount() > 0);
        assertEquals(3001, rows(open).getDutyInfo(0).getDutyOrderId());

        tapFirstRow(open);
        // The insurance notice comes up before the grab; confirming it lets the grab go on, and
        // the wait below sees order 3001 take this cleaner's account on the server.
        popup("保险通知").findViewById(R.id.btn_done).performClick();
        waitFor("the grab", () -> "13800000050".equals(dutyOrder(3001).getString("cleanerAccount")));
        assertEquals("抢单成功", text(popup("抢单成功"), R.id.tv_title));
        // Tab 1 is the task tab; its custom view must show a visible badge reading 1, the one
        // grabbed order.
        waitFor("the task badge", () -> {
            View tab = screen.<TabLayout>findViewById(R.id.tablayout).getTabAt(1).getCustomView();
            return tab != null && text(tab, R.id.tv_badge).equals("1") && tab.findViewById(R.id.tv_badge).isShown();
        });

        OndutyOrderDetailActivity detail = firstTask(screen);
        // One button serves both steps: it reads 开始服务 on a fresh task, then 结束服务 once the service
        // starts; orderStatus goes 2 on start and 3 on end.
        assertEquals("开始服务", text(detail, R.id.btn_start));
        detail.findViewById(R.id.btn_start).performClick();
        waitFor("the service started", () -> text(detail, R.id.btn_start).equals("结束服务"));
        assertEquals(2, dutyOrder(3001).getIntValue("orderStatus"));

        // the duty hours are over
        dutyOrder(3001).put("serviceEndDate", System.currentTimeMillis() - 60000L);
        // The same button now asks to end the service; with serviceEndDate a minute in the past,
        // ending is allowed and the confirm popup 结束值班单 appears.
        detail.findViewById(R.id.btn_start).performClick();
        popup("结束值班单").findViewById(R.id.btn_done).performClick();
        OndutyOrderCompleteActivity complete = next(detail, OndutyOrderCompleteActivity.class);
        // Completing order 3001 shows a bonus text containing ￥150.
        assertTrue(((TextView) complete.findViewById(R.id.tv_bonus)).getText().toString().contains("￥150"));
        assertEquals(3, dutyOrder(3001).getIntValue("orderStatus"));
    }

    @Test
    public void withoutDutyPermissionBothTabsShowTheHintAndNothingLoads() throws Exception {
        OndutyOrderListActivity screen = dutyOrders("13800000003");
        // Both tabs are checked the same way, because without the permission each shows the
        // none_order_record hint.
        for (ListFragment page : new ListFragment[]{page(screen, OndutyOrderListFragment.class),
                page(screen, OndutyTaskListFragment.class)}) {
            assertTrue(page.getView().findViewById(R.id.none_order_record).isShown());
            assertTrue(text(page.getView(), R.id.tv_msg).startsWith("您暂未开通值班管家权限"));
        }
        // No appDutyOrderAction request shows in the console log, so neither tab asked the server
        // for anything.
        assertFalse(console().contains("appDutyOrderAction"));
    }

    @Test
    public void theDetailGuidesToTheBuildingAndRefusesEndingWhileTheDutyHoursRun() throws Exception {
        OndutyOrderListActivity screen = dutyOrders("13800000051");
        OndutyOrderDetailActivity detail = firstTask(screen);
        ListView rows = detail.findViewById(R.id.list_view);
        // Row 3 of the detail list holds the button that opens navigation to the building.
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.bt_navi).performClick();
        // The navigation screen gets the building as a RoomInfo under extra_room_info, read here
        // from the intent the tap started.
        RoomInfo building = (RoomInfo) nextIntent(detail, RoomDetailNavigationActivity.class)
                .getSerializableExtra("extra_room_info");
        assertEquals("113.3301,23.1420", building.getRoomLocation());
        assertEquals("天河北公寓", building.getRoomName());

        // For 13800000051 the first task is already in service (order 3003, orderStatus 2), so the
        // button offers ending it.
        assertEquals("结束服务", text(detail, R.id.btn_start));
        detail.findViewById(R.id.btn_start).performClick();
        waitFor("the refusal", () -> dialogText(detail, "dialog_confirm").contains("值班时间未结束"));
        // The refusal happens in the app: no endService request is sent, and the order stays at
        // status 2.
        assertFalse(console().contains("appDutyOrderAction/endService"));
        assertEquals(2, dutyOrder(3003).getIntValue("orderStatus"));
    }
}
