/*
 * Opens the message centre from the hub and checks appeals with their answers, follow-ups, the
 * notices tab, and an answer that arrives by push. The second test adds a duty appeal and a
 * channelId to the server data. It posts an answer through the test admin endpoint, then
 * dispatches a push message so the app reloads its list.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.push.PushMessageHandler;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre, its appeals with their answers and follow-ups, and the paged notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageReplyTest extends AppTestBase {

    private MessageReplyActivity messageCentre(String phone) throws Exception {
        IndexFragmentActivity hub = loggedInHub(phone);
        // The message button on the hub opens the centre.
        hub.findViewById(R.id.tv_message).performClick();
        return next(hub, MessageReplyActivity.class);
    }

    @Test
    public void anAnsweredAppealTakesAFollowUpThatIsThenListedAndTheNoticesTabShowsTheNotices() throws Exception {
        MessageReplyActivity centre = messageCentre("13800000070");
        ListView appeals = list(centre, R.id.pull_refresh_list);
        waitFor("the appeals", () -> appeals.getAdapter().getCount() == 1);
        String answered = row(appeals, 0);
        assertTrue(answered, answered.contains("C20261215701") && answered.contains("我：检查扣款有误")
                && answered.contains("已核实，床品未更换") && answered.contains("追问"));

        // The follow-up goes on the answered row. Afterwards the list holds two entries, with the
        // new one first, showing the default reply and no follow-up button.
        View row = appeals.getAdapter().getView(0, null, appeals);
        row.findViewById(R.id.bt_question).performClick();
        appeal(centre, "扣款还是不对");
        waitFor("the follow-up listed", () -> appeals.getAdapter().getCount() == 2);
        String followUp = row(appeals, 0);
        assertTrue(followUp, followUp.contains("我：扣款还是不对") && followUp.contains(centre.getString(R.string.default_reply_msg)));
        assertEquals(View.GONE, appeals.getAdapter().getView(0, null, appeals).findViewById(R.id.bt_question).getVisibility());

        centre.findViewById(R.id.btn_notice).performClick();
        ListView notices = list(centre, R.id.pull_refresh_list_notice);
        waitFor("the notices", () -> notices.getAdapter().getCount() == 1);
        assertTrue(row(notices, 0).contains("春节排班公告"));
    }

    @Test
    public void anAnswerPushedForADutyAppealReloadsTheListAndItsFollowUpGoesOutAsADutyAppeal() throws Exception {
        // An appeal with an empty order number and a duty order number is listed as a duty appeal.
        JSONObject appeal = new JSONObject();
        appeal.put("id", 9);
        appeal.put("cleanerAccount", "13800000070");
        appeal.put("cleanOrderNo", "");
        appeal.put("dutyOrderNo", "3070");
        appeal.put("appealContent", "值班时长算少了");
        appeal.put("appealDate", System.currentTimeMillis());
        server.data().getJSONArray("appeals").add(appeal);
        server.data().getJSONArray("cleaners").stream().map(c -> (JSONObject) c)
                .filter(c -> "13800000070".equals(c.getString("account"))).findFirst().get().put("channelId", "cid-70");
        MessageReplyActivity centre = messageCentre("13800000070");
        ListView appeals = list(centre, R.id.pull_refresh_list);
        waitFor("the appeals", () -> appeals.getAdapter().getCount() == 2);
        assertTrue(row(appeals, 0).contains("值班单号：3070"));

        // customer service answers; the push makes the app fetch its unread messages
        HttpURLConnection answer = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/admin-test/answer").openConnection();
        answer.setDoOutput(true);
        answer.getOutputStream().write("{\"id\":9,\"answerContent\":\"已按8小时结算\"}".getBytes(StandardCharsets.UTF_8));
        // The answer must be stored before the push, or the reload would still show the old row.
        assertEquals(200, answer.getResponseCode());
        // The push is handed straight to PushMessageHandler. Its method name alone makes the app
        // fetch its unread messages and reload the list.
        Message push = new Message();
        push.setMethod("app.cleanOrder.appeal.answer");
        push.setCustomContent("{}");
        new PushMessageHandler().dispatchMessage(push);
        waitFor("the answer shown", () -> row(appeals, 0).contains("已按8小时结算"));

        appeals.getAdapter().getView(0, null, appeals).findViewById(R.id.bt_question).performClick();
        appeal(centre, "还差两小时");
        // The follow-up keeps the duty order number and the empty order number, so it goes out as
        // a duty appeal.
        waitFor("the duty follow-up stored", () -> server.data().getJSONArray("appeals").stream().anyMatch(a ->
                "还差两小时".equals(((JSONObject) a).getString("appealContent"))
                        && "3070".equals(((JSONObject) a).getString("dutyOrderNo"))
                        && "".equals(((JSONObject) a).getString("cleanOrderNo"))));
    }
}
