/*
 * Drives the order-record screens through the app's UI under Robolectric, against the data held by
 * the test server. The records helper logs a cleaner into the hub, opens the user centre and
 * clicks the second item of its function grid to reach the records screen. From there the tests
 * read the list adapter, open details, switch months with pickMonth and load pages with pullUp.
 * Stored appeals are checked in server.data(), and calls made are counted in the console log.
 * Every expected count and text depends on the seed data behind the phone number used.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.ui.onduty.OndutyOrderDetailActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Order records of a month, in the hub's tab and on their own screen, their detail and an appeal on it. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordTest extends AppTestBase {

    /**
     * Logs in through loggedInHub and switches to the user centre. It waits for the grid to exist
     * before clicking, because the grid is only found once that tab has been built. Position 1 is
     * the grid's second item, and next returns the records activity that this click started.
     */
    private OrderRecordActivity records(String phone) throws Exception {
        IndexFragmentActivity hub = loggedInHub(phone);
        hub.findViewById(R.id.bt_user).performClick();
        waitFor("the user centre", () -> hub.findViewById(R.id.more_fun_gv) != null);
        ((GridView) hub.findViewById(R.id.more_fun_gv)).performItemClick(null, 1, 1);
        return next(hub, OrderRecordActivity.class);
    }

    /**
     * Counts how often path occurs in the console log. A split limit of -1 keeps trailing empty
     * pieces, so n occurrences always give n+1 pieces, even when the log ends with the path. For
     * example, two findCleanOrders calls split the log into 3 pieces, and the method returns 2.
     */
    private int requests(String path) {
        return console().split(path, -1).length - 1;
    }

    /** Drags the list up from its last row, the way a finger asks for the next page. */
    private static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Selecting the last row scrolls the list to its end, and idling the main looper lets that
        // layout happen before the touches. This way the pull starts from the bottom of the list.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        // The touch starts 5 pixels above the list's bottom edge and moves up 50 pixels, then 400
        // more. All events share the timestamp t.
        int bottom = list.getHeight() - 5;
        int[] ys = {bottom, bottom - 50, bottom - 450};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The up event at the highest point ends the gesture and releases the pull.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void theMonthsRecordsOpenTheirDetailWhereAnAppealIsSent() throws Exception {
        OrderRecordActivity records = records("13800000070");
        ListView list = list(records, R.id.pull_refresh_list);
        // Waits until the adapter holds the four records of the current month before reading the
        // totals, which come from the same load.
        waitFor("the records", () -> list.getAdapter().getCount() == 4);
        assertEquals("￥305", ((TextView) records.findViewById(R.id.monthly_order_count)).getText().toString());
        assertEquals("4", ((TextView) records.findViewById(R.id.tv_total_order_count)).getText().toString());
        // row renders the list's first row to text, so the order number, the status text and the
        // amount 75 can be found in one string.
        String checked = row(list, 0);
        assertTrue(checked, checked.contains("C20261215701") && checked.contains("已确认完成") && checked.contains("75"));

        // The row is built through the adapter's getView rather than taken from the laid-out list.
        // This lets row 1's detail link be clicked whether or not that row is on screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_to_detail).performClick();
        OrderRecordDetailActivity detail = next(records, OrderRecordDetailActivity.class);
        waitFor("the detail", () -> "清洁完成".equals(((TextView) detail.findViewById(R.id.check_status)).getText().toString()));
        // For this record the detail shows the overtime block with its price, and the fined block
        // stays hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.time_out_publish).getVisibility());
        assertEquals("￥ 10", ((TextView) detail.findViewById(R.id.time_out_publish_price)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.check_fined).getVisibility());

        // The appeal helper types and sends the text. The wait then looks for an appeal with this
        // record's order number in the server data, which proves the request reached the server.
        detail.findViewById(R.id.btn_appeal).performClick();
        appeal(detail, "超时是因为电梯故障");
        waitFor("the appeal stored", () -> server.data().getJSONArray("appeals").stream().anyMatch(a ->
                "C20261215702".equals(((JSONObject) a).getString("cleanOrderNo"))
                        && "超时是因为电梯故障".equals(((JSONObject) a).getString("appealContent"))));
    }

    @Test
    public void theHubsRecordsTabOpensADutyRowInTheDutyDetail() throws Exception {
        IndexFragmentActivity hub = loggedInHub("13800000070");
        hub.findViewById(R.id.bt_order).performClick();
        // The hub's records tab is created on demand, so the wait checks that the list exists
        // before reading its adapter.
        waitFor("the records tab", () -> hub.findViewById(R.id.pull_refresh_list) != null
                && list(hub, R.id.pull_refresh_list).getAdapter().getCount() == 4);
        ListView list = list(hub, R.id.pull_refresh_list);
        // Row 3 is a duty record, recognised by its duty order number rather than a cleaning order
        // number.
        assertTrue(row(list, 3).contains("值班单号：3070"));
        list.getAdapter().getView(3, null, list).findViewById(R.id.tv_to_detail).performClick();
        // Clicking this row starts the duty detail screen, not the order-record detail, and passes
        // the duty number as the id extra.
        Intent duty = nextIntent(hub, OndutyOrderDetailActivity.class);
        assertEquals("3070", duty.getStringExtra("id"));

        // Robolectric does not launch activities that were started, so the detail is built from
        // the captured intent.
        OndutyOrderDetailActivity detail = Robolectric.buildActivity(OndutyOrderDetailActivity.class, duty).setup().get();
        Button appealButton = detail.findViewById(R.id.btn_start);
        // The btn_start label changes to the appeal text only once the finished duty has loaded.
        // Waiting for it keeps the click from landing before the data is in.
        waitFor("the finished duty", () -> "申诉".equals(appealButton.getText().toString()));
        appealButton.performClick();
        appeal(detail, "值班时长算少了");
        // A duty appeal is stored under dutyOrderNo instead of cleanOrderNo.
        waitFor("the duty appeal stored", () -> server.data().getJSONArray("appeals").stream().anyMatch(a ->
                "3070".equals(((JSONObject) a).getString("dutyOrderNo"))
                        && "值班时长算少了".equals(((JSONObject) a).getString("appealContent"))));
    }

    /** Picks a month in the screen's date picker. */
    private static void pickMonth(OrderRecordActivity records, int year, int month) {
        records.findViewById(R.id.tv_date).performClick();
        // Walks the dialog by child position. The content frame's first child is the root, whose
        // second child holds the year and month pickers in that order. The second child of the
        // root's third child is the button clicked to apply the choice. Any change to the dialog's
        // layout breaks these indexes.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup pickers = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(year);
        ((NumberPicker) pickers.getChildAt(1)).setValue(month);
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
    }

    @Test
    public void anotherMonthReplacesTheListAndAnEmptyMonthShowsTheEmptyView() throws Exception {
        OrderRecordActivity records = records("13800000070");
        ListView list = list(records, R.id.pull_refresh_list);
        waitFor("the records", () -> list.getAdapter().getCount() == 4);
        // Calendar.add rolls the year when needed, so in January this gives December of the
        // previous year.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        // Calendar.MONTH is zero-based, so adding 1 gives the month number the picker takes, from
        // 1 to 12.
        pickMonth(records, before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1);
        // The previous month has no records for this cleaner, so the list empties.
        waitFor("the empty month", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, records.findViewById(R.id.none_order_record).getVisibility());
        // For an empty month, loading_view shows alongside the empty view. The last assertion
        // checks that it hides again once records return.
        assertEquals(View.VISIBLE, records.findViewById(R.id.loading_view).getVisibility());

        Calendar now = Calendar.getInstance();
        pickMonth(records, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        waitFor("the month's records again", () -> list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, records.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void loadingMoreStopsAtTheLastPage() throws Exception {
        // Adds 22 finished orders for this cleaner, dated now. Together with the four seeded ones,
        // the month holds 26 records, which come as a page of 20 and then a page of 6.
        for (int i = 0; i < 22; i++) {
            JSONObject order = new JSONObject();
            order.put("cleanOrderId", 7100 + i);
            // The suffix runs from 10 to 31, so every added order number is distinct.
            order.put("cleanOrderNo", "C2026121571" + (10 + i));
            order.put("cleanerAccount", "13800000070");
            order.put("orderStatus", 5);
            order.put("price", 5000);
            order.put("finishDate", System.currentTimeMillis());
            server.data().getJSONArray("cleanOrders").add(order);
        }
        OrderRecordActivity records = records("13800000070");
        PullToRefreshListView view = records.findViewById(R.id.pull_refresh_list);
        waitFor("the first page", () -> view.getRefreshableView().getAdapter().getCount() == 20);
        pullUp(view);
        waitFor("the second page", () -> view.getRefreshableView().getAdapter().getCount() == 26);
        // Two requests so far: the first page and one load of more records.
        assertEquals(2, requests("findCleanOrders"));
        pullUp(view);
        // The third pull still scrolls the view away from zero, so the gesture is accepted even
        // though nothing more is loaded.
        assertTrue("the pull is taken", view.getScrollY() > 0);
        // Advances the main looper's clock by one second so that delayed callbacks, including the
        // one that ends the pull, can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the screen ends the pull by itself", 0, view.getScrollY());
        assertEquals("no third page is asked for", 2, requests("findCleanOrders"));
        assertEquals(26, view.getRefreshableView().getAdapter().getCount());
    }
}
