/*
 * Robolectric tests of CleanRankingActivity against the test server: each opens the screen with
 * replies delayed, then polls with waitFor until the pager's pages and the cleaner's rank header
 * match what is expected. rows flattens a page's list into newline-ended "name detail" lines, and
 * rankIn turns the position of a row there into the rank text the header should show, so each rank
 * check compares the header with the list itself. The tests cover the three ranking tabs,
 * switching between the cleaner's city, the whole country and a city picked from a popup, and a
 * late reply for a tab already left.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.adapter.CityAdapter;
import com.zalteria.xcleaner.bean.CityItemInfo;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The ranking by service stars, orders and income, in the cleaner's city, another city or the whole country. */
@RunWith(RobolectricTestRunner.class)
public class CleanRankingTest extends AppTestBase {

    /**
     * Reads the rank text that the tv_ranking_num header shows for the logged-in cleaner.
     */
    private static String myRank(CleanRankingActivity ranking) {
        return ((TextView) ranking.findViewById(R.id.tv_ranking_num)).getText().toString();
    }

    /** The rows the visible page's list shows, each "name detail". */
    private static String rows(View page, int detailId) {
        ListView list = page.findViewById(R.id.ranking_listview);
        StringBuilder rows = new StringBuilder();
        // Each row view is built straight from the adapter with no recycled view, so the rows can
        // be read without laying out the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Every line ends with a newline, so a check such as contains of a name followed by "
            // 36\n" matches the whole detail and not a longer value that starts with it.
            rows.append(((TextView) row.findViewById(R.id.cleaner_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(detailId)).getText()).append('\n');
        }
        return rows.toString();
    }

    /**
     * Starts the ranking with the server's replies taking a phone network's time: the pager creates its pages in the
     * screen's first frame, which comes before the first reply.
     */
    private CleanRankingActivity open(Intent intent) {
        // A 300 ms delay makes sure the pages exist before any data arrives, so the tests cover
        // replies filling pages that are already built.
        server.delayReplies(300);
        return Robolectric.buildActivity(CleanRankingActivity.class, intent).setup().get();
    }

    private CleanRankingActivity waitForRank(CleanRankingActivity ranking, String rank) throws Exception {
        // Polls until the header equals rank; returning the activity lets a caller open the screen
        // and wait in one expression.
        waitFor("rank " + rank, () -> rank.equals(myRank(ranking)));
        return ranking;
    }

    /** "第n名" for the cleaner's row in the list the page shows (the other cleaners come from the seed data). */
    private static String rankIn(String rows, String row) {
        // Worked example: rows "A 36\nB 20\n" split into [A 36, B 20]; the row "B 20" has index 1,
        // so the result is 第2名. When the row is missing, the assertion fails with the whole list
        // as its message.
        List<String> lines = Arrays.asList(rows.split("\n"));
        assertTrue(rows, lines.contains(row));
        return "第" + (lines.indexOf(row) + 1) + "名";
    }

    @Test
    public void theUserCentreOpensTheRankingOfTheCleanersCityByStarsOrdersAndIncome() throws Exception {
        // A logged-in hub whose user centre item 4 opens the ranking; the city set next is the one
        // the ranking starts in.
        IndexFragmentActivity hub = loggedInHub("13800000080");
        AppApplication.getInstance().setCity("广州市");
        userCentreItem(hub, 4);
        CleanRankingActivity ranking = open(nextIntent(hub, CleanRankingActivity.class));
        assertEquals("广州市", ((TextView) ranking.findViewById(R.id.city)).getText().toString());
        waitFor("the star ranking", () -> rows(page(ranking, 0), R.id.score_count).contains("张丽 36\n"));
        // Waiting first for a known row makes sure the star list is loaded before the header is
        // compared with the position of the cleaner's own row.
        waitForRank(ranking, rankIn(rows(page(ranking, 0), R.id.score_count), "王芳 20"));
        // The city filter holds: a cleaner seeded in another city does not appear.
        assertFalse("a cleaner of another city", rows(page(ranking, 0), R.id.score_count).contains("陈静"));

        // The order and income tabs show pages 1 and 2, both with order_detail as their detail
        // column; each time, the header must follow the tab that is shown.
        ranking.findViewById(R.id.radio_order_ranking).performClick();
        waitFor("the order ranking", () -> rows(page(ranking, 1), R.id.order_detail).contains("王芳 3单\n"));
        waitForRank(ranking, rankIn(rows(page(ranking, 1), R.id.order_detail), "王芳 3单"));
        ranking.findViewById(R.id.radio_income_ranking).performClick();
        waitFor("the income ranking", () -> rows(page(ranking, 2), R.id.order_detail).contains("王芳 240元\n"));
        waitForRank(ranking, rankIn(rows(page(ranking, 2), R.id.order_detail), "王芳 240元"));
        // After the income tab is picked, the income header view is shown and the star view is
        // hidden.
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.view_income_ranking).getVisibility());
        assertEquals(View.GONE, ranking.findViewById(R.id.view_service_star).getVisibility());
    }

    @Test
    public void theCountrysRankingAndAnotherCitysDifferFromTheCleanersCity() throws Exception {
        // Opened without an intent, the screen takes the cleaner from the cached phone number and
        // the city from AppApplication; in that city this cleaner is first.
        AppApplication.getInstance().setCachedPhoneNum("13800000081");
        AppApplication.getInstance().setCity("深圳市");
        CleanRankingActivity ranking = waitForRank(open(null), "第1名");

        ranking.findViewById(R.id.radio_btn_country).performClick();
        waitFor("the country's ranking", () -> rows(page(ranking, 0), R.id.score_count).contains("王芳 20\n"));
        String nationwide = rankIn(rows(page(ranking, 0), R.id.score_count), "陈静 10");
        // The country-wide rank must differ from the city rank, which shows the header is
        // refreshed for the new scope; the city label is hidden in country mode.
        assertNotEquals("第1名", nationwide);
        waitForRank(ranking, nationwide);
        assertEquals(View.GONE, ranking.findViewById(R.id.city).getVisibility());

        ranking.findViewById(R.id.radio_btn_city).performClick();
        waitForRank(ranking, "第1名");
        ranking.findViewById(R.id.city_view).performClick();
        // The city picker is a popup window, and its grid is taken from the latest popup the
        // shadow application recorded.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.city_gv);
        List<CityItemInfo> cities = ((CityAdapter) grid.getAdapter()).getCities();
        // A linear search for the city's position in the adapter; if the city is absent, get
        // throws IndexOutOfBoundsException and the test fails.
        int guangzhou = 0;
        while (!cities.get(guangzhou).getCity().equals("广州市")) guangzhou++;
        grid.performItemClick(null, guangzhou, guangzhou);
        assertEquals("广州市", ((TextView) ranking.findViewById(R.id.city)).getText().toString());
        // In the picked city this cleaner has no row, so the header shows the not_on_the_list
        // string.
        waitForRank(ranking, getString(R.string.not_on_the_list));
    }

    @Test
    public void aLateAnswerForATabLeftFillsThatTabsPageNotTheOneShown() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000080");
        AppApplication.getInstance().setCity("广州市");
        CleanRankingActivity ranking = open(null);
        waitFor("the star ranking", () -> rows(page(ranking, 0), R.id.score_count).contains("王芳 20\n"));
        // the order ranking answers slowly; the income ranking, picked meanwhile, at once
        server.delayReplies(2000);
        ranking.findViewById(R.id.radio_order_ranking).performClick();
        Thread.sleep(500);
        server.delayReplies(0);
        ranking.findViewById(R.id.radio_income_ranking).performClick();
        waitFor("the income ranking", () -> rows(page(ranking, 2), R.id.order_detail).contains("王芳 240元\n"));
        String incomeRank = rankIn(rows(page(ranking, 2), R.id.order_detail), "王芳 240元");
        // The late order reply must land on page 1, while page 2 keeps the income rows and the
        // header keeps the income rank.
        waitFor("the late order ranking on its own page", () -> rows(page(ranking, 1), R.id.order_detail).contains("王芳 3单\n"));
        assertTrue(rows(page(ranking, 2), R.id.order_detail).contains("王芳 240元\n"));
        assertEquals(incomeRank, myRank(ranking));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The view of the ranking pager's page (0 stars, 1 orders, 2 income). */
    private static View page(CleanRankingActivity ranking, int position) {
        ViewPager pager = ranking.findViewById(R.id.ranking_viewpager);
        // Reads the view of the fragment that the pager's adapter gives for that position.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
