/*
 * Tests open the ratings screen from item 3 of the user centre grid of a logged-in hub, then check
 * the counts, the filtering by tab and the report on an undetermined rating; the report is
 * confirmed by reading the appeals stored on the server.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cleaner's ratings, their month and history figures, the four tabs and a report on an undetermined rating. */
@RunWith(RobolectricTestRunner.class)
public class ScoreDetailTest extends AppTestBase {

    /** The ratings screen as the user centre's grid opens it. */
    private ScoreDetailActivity scores(String phone) throws Exception {
        // loggedInHub gives the home hub already logged in as this phone.
        IndexFragmentActivity hub = loggedInHub(phone);
        hub.findViewById(R.id.bt_user).performClick();
        waitFor("the user centre", () -> hub.findViewById(R.id.more_fun_gv) != null);
        ((GridView) hub.findViewById(R.id.more_fun_gv)).performItemClick(null, 3, 3);
        return next(hub, ScoreDetailActivity.class);
    }

    @Test
    public void ratingsShowByTabAndAnUndeterminedOneIsReported() throws Exception {
        ScoreDetailActivity scores = scores("13800000070");
        ListView list = list(scores, R.id.list_view);
        // The first tab lists all three of this cleaner's ratings.
        waitFor("the ratings", () -> list.getAdapter().getCount() == 3);
        assertEquals("3/1", ((TextView) scores.findViewById(R.id.tv_score_count)).getText().toString());
        assertEquals("5.0", ((TextView) scores.findViewById(R.id.tv_score_effective)).getText().toString());

        scores.findViewById(R.id.radio_evaluate_invalid).performClick();
        // Seeing the starStatus 3 request in the console ties the single row to the invalid query,
        // not to a leftover list.
        waitFor("the invalid ratings", () -> console().contains("\"starStatus\":3") && list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).contains("无效"));

        scores.findViewById(R.id.radio_evaluate_undetermined).performClick();
        waitFor("the undetermined ratings", () -> row(list, 0).contains("待定"));
        String undetermined = row(list, 0);
        assertTrue(undetermined, undetermined.contains("C20261215702") && undetermined.contains("2.0分")
                && undetermined.contains("不够干净,地上有头发"));
        // Tapping the undetermined row opens the report form, which appeal fills and sends.
        list.getAdapter().getView(0, null, list).performClick();
        appeal(scores, "客人评价不属实");
        // The report counts as stored only if one appeal carries both the typed text and the order
        // number.
        waitFor("the report stored", () -> server.data().getJSONArray("appeals").stream().anyMatch(a ->
                "客人评价不属实".equals(((JSONObject) a).getString("appealContent"))
                        && "C20261215702".equals(((JSONObject) a).getString("cleanOrderNo"))));
    }

    @Test
    public void aTabWithNoRatingsKeepsNoneOfTheLastTabsRows() throws Exception {
        ScoreDetailActivity scores = scores("13800000001");
        ListView list = list(scores, R.id.list_view);
        // This cleaner has one rating on the first tab.
        waitFor("the one rating", () -> list.getAdapter().getCount() == 1);

        scores.findViewById(R.id.radio_evaluate_invalid).performClick();
        // An empty tab must show the empty view and clear the previous tab's row, which the count
        // of 0 then checks.
        waitFor("no invalid ratings", () -> scores.findViewById(R.id.none_order_record).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }
}
