/*
 * Opens the bill history from the user centre grid of a logged-in hub and checks the list against
 * one cleaner's bills on the server. One test reads the total and the rows, switches to the pay
 * bills, and files an appeal whose record the server keeps. The other walks the month arrows to
 * both of their ends. Rows are read as text through the list and row helpers of AppTestBase.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The month's bills by type, the month arrows and an appeal on a bill. */
@RunWith(RobolectricTestRunner.class)
public class HistoryBillTest extends AppTestBase {

    private HistoryBillActivity bills(String phone) throws Exception {
        IndexFragmentActivity hub = loggedInHub(phone);
        hub.findViewById(R.id.bt_user).performClick();
        waitFor("the user centre", () -> hub.findViewById(R.id.more_fun_gv) != null);
        ((GridView) hub.findViewById(R.id.more_fun_gv)).performItemClick(null, 2, 2);
        return next(hub, HistoryBillActivity.class);
    }

    private static String month(HistoryBillActivity bills) {
        return ((TextView) bills.findViewById(R.id.tv_date_month)).getText().toString();
    }

    @Test
    public void theMonthsBillsFilterByTypeAndTakeAnAppeal() throws Exception {
        HistoryBillActivity bills = bills("13800000070");
        ListView list = list(bills, R.id.pull_refresh_list);
        // three orders' and a duty order's income, a fine on two of the orders and the insurance charge
        waitFor("the bills", () -> list.getAdapter().getCount() == 7);
        // The account total must match the server's bills for this cleaner.
        assertEquals("287.0", ((TextView) bills.findViewById(R.id.tv_account)).getText().toString());
        String income = row(list, 0);
        assertTrue(income, income.contains("保洁收入") && income.contains("+ 75") && income.contains("C20261215701"));

        // The pay button narrows the list to the three charges. The insurance charge, last of
        // them, has no appeal button.
        bills.findViewById(R.id.btn_account_pay).performClick();
        waitFor("the pay bills", () -> list.getAdapter().getCount() == 3);
        String insurance = row(list, 2);
        assertTrue(insurance, insurance.contains("保险费") && insurance.contains("- 3"));
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.btn_appeal).getVisibility());

        // Appealing the first pay bill stores the appeal on the server under that bill's order
        // number.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_appeal).performClick();
        appeal(bills, "罚款金额不对");
        waitFor("the appeal stored", () -> server.data().getJSONArray("appeals").stream().anyMatch(a ->
                "罚款金额不对".equals(((JSONObject) a).getString("appealContent"))
                        && "C20261215701".equals(((JSONObject) a).getString("cleanOrderNo"))));
    }

    @Test
    public void theArrowsStopAtTheCurrentMonthAndAtAugust2016() throws Exception {
        HistoryBillActivity bills = bills("13800000070");
        View prev = bills.findViewById(R.id.btn_prev);
        View next = bills.findViewById(R.id.btn_next);
        // The month label is year and month joined by a slash, and it starts at the current month
        // with the next arrow disabled.
        String now = CommonUtils.currentYear() + "/" + CommonUtils.currentMonth();
        assertEquals(now, month(bills));
        assertFalse(next.isEnabled());
        prev.performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(now, month(bills));
        assertFalse("no month after the current one", next.isEnabled());

        // prev turns disabled at the earliest month, so the loop ends there. It would never end if
        // prev stayed enabled.
        while (prev.isEnabled()) {
            prev.performClick();
        }
        assertEquals("2016/8", month(bills));
    }
}
