/*
 * Checks the insurance screen: the cleaner's policies from the server newest first, the empty
 * view, and a failed load whose retry loads again. It also checks that the introduction link opens
 * WebviewActivity. The cached phone picks the server fixture, so one phone gets no policies and
 * another gets a failure.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.component.pulltorefresh.library.PullToRefreshListView;
import com.zalteria.xcleaner.h5.WebviewActivity;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cleaner's insurance policies and the insurance introduction. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest extends AppTestBase {

    private static ListView list(InsuranceActivity insurance) {
        // The PullToRefreshListView wraps the real ListView, and the adapter lives on its
        // refreshable view.
        return ((PullToRefreshListView) insurance.findViewById(R.id.pull_refresh_list_insurance)).getRefreshableView();
    }

    /**
     * Joins the policy number, status, start time and price with spaces, so a whole row is
     * compared as one string.
     */
    private static String policyRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_insurance_no)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_insurance_type)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_insurance_no_start)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_insurance_price)).getText();
    }

    @Test
    public void theUserCentreShowsTheCleanersPoliciesNewestFirstAndTheIntroduction() throws Exception {
        IndexFragmentActivity hub = loggedInHub("13800000080");
        // User centre item 6 opens the insurance screen.
        userCentreItem(hub, 6);
        InsuranceActivity insurance = next(hub, InsuranceActivity.class);
        ListView list = list(insurance);
        waitFor("the policies", () -> list.getAdapter().getCount() == 3);
        assertEquals("P202612050080 承保成功 2026-12-05 00:00 ￥2.50", policyRow(list, 0));
        assertEquals("P202611280080 承保失败 2026-11-28 00:00 ￥2.00", policyRow(list, 1));
        assertEquals(View.GONE, insurance.findViewById(R.id.none_order_record).getVisibility());

        tap(insurance.findViewById(R.id.tv_right));
        Intent web = nextIntent(insurance, WebviewActivity.class);
        assertEquals("http://portal.example/insurance/insuranceIntroduce.html", web.getDataString());
    }

    @Test
    public void noPoliciesShowTheEmptyViewAndAFailedLoadTheRetryWhichLoadsAgain() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000081");
        // Building the activity directly skips the hub, so the cached phone alone picks which
        // server reply it gets.
        InsuranceActivity none = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        waitFor("the empty view", () -> none.findViewById(R.id.none_order_record).getVisibility() == View.VISIBLE);

        AppApplication.getInstance().setCachedPhoneNum("13800000089");
        InsuranceActivity failed = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        waitFor("the retry view", () -> failed.findViewById(R.id.loading_fail).getVisibility() == View.VISIBLE);
        // The phone is switched back before the retry, so the reload on the same activity gets the
        // three policies and the retry view hides.
        AppApplication.getInstance().setCachedPhoneNum("13800000080");
        tap(failed.findViewById(R.id.loading_fail));
        waitFor("the policies", () -> list(failed).getAdapter().getCount() == 3);
        assertEquals(View.GONE, failed.findViewById(R.id.loading_fail).getVisibility());
    }
}
