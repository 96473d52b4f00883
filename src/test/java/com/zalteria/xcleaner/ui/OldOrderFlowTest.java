/*
 * Robolectric tests that start OrderUnacceptActivity, DefectReportActivity and
 * TargetRoomGuideActivity directly with the intents their callers build, and drive them against
 * the test server. Orders and pushes are set up through admin calls on the server and then handed
 * to PushMessageHandler.dispatchMessage, which brings them to the screen in front. Each test
 * follows the screen's dialogs, checks the next started activity and its extras, and reads the
 * order back with order(id) to see what the server stored.
 */
package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.bean.Message;
import com.zalteria.xcleaner.push.PushMessageHandler;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The old order flow (screens of an older version that nothing starts now), each started as its host would start it. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderFlowTest extends AppTestBase {

    /**
     * The cleaner account that the admin calls and the push contents name; both unaccepted-order
     * tests share it.
     */
    private static final String PHONE = "13800000001";

    /** The logged-in cleaner's unaccepted order screen, in front. */
    private static OrderUnacceptActivity unacceptedOrderScreen() {
        // Logged in before the activity is built, so the screen starts as this cleaner's own.
        AppApplication.getInstance().setCachedPhoneNum(PHONE);
        AppApplication.getInstance().setLoggedIn(true);
        // the phone's media player knows the notification sound (half a second)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Built with an explicit Intent and setup(), so the screen is resumed and in front when
        // the pushes arrive.
        return Robolectric.buildActivity(OrderUnacceptActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderUnacceptActivity.class)).setup().get();
    }

    @Test
    public void anAssignPushReachesTheUnacceptedOrderScreenInFrontWhichLeadsToTheRoomGuide() throws Exception {
        OrderUnacceptActivity unaccepted = unacceptedOrderScreen();

        // a notice to be read at once (type 3) reaches the screen in front through its onStateChanged
        admin("admin-test/notice", "{\"account\":\"" + PHONE + "\",\"type\":3,\"title\":\"服务规范更新\",\"content\":\"进门先换鞋套\"}");
        // The flush push names only the notice type; the notice text was stored by the admin call
        // just before, and the screen's dialog shows it.
        Message flush = new Message();
        flush.setMethod("app.notice.flush");
        flush.setCustomContent("{\"type\":3}");
        new PushMessageHandler().dispatchMessage(flush);
        waitFor("the notice", () -> dialogText(unaccepted, "dialog_force_reading").contains("进门先换鞋套"));

        // The admin assign call answers with a status flag; after it, the server's data holds the
        // push it sent in its messages list.
        assertTrue(admin("admin-test/assign", "{\"account\":\"" + PHONE + "\",\"cleanOrderId\":1001}").getBooleanValue("status"));
        // the server's push, as the Getui stand-in hands it on
        JSONArray messages = server.data().getJSONArray("messages");
        // The last entry in messages is the push for this assignment; its message object is
        // converted to a Message and dispatched unchanged.
        new PushMessageHandler().dispatchMessage(messages.getJSONObject(messages.size() - 1).getJSONObject("message").toJavaObject(Message.class));

        waitFor("the assign dialog", () -> dialogText(unaccepted, "dialog_manual_assign_order").contains("珠江新城1203"));
        click(unaccepted, "dialog_manual_assign_order", "我知道了");
        // Dismissing the dialog opens the room guide for the order, with the order id as a String
        // extra, and finishes the unaccepted screen.
        Intent guide = nextIntent(unaccepted, TargetRoomGuideActivity.class);
        assertEquals("1001", guide.getStringExtra("clean_order_id"));
        assertTrue(unaccepted.isFinishing());
    }

    @Test
    public void anAutoAssignPushOnTheUnacceptedOrderScreenIsAcceptedIntoThatOrdersRoomGuide() throws Exception {
        OrderUnacceptActivity unaccepted = unacceptedOrderScreen();
        assertTrue(admin("admin-test/autoAssign", "{\"account\":\"" + PHONE + "\",\"cleanOrderId\":1001}").getBooleanValue("status"));
        // Unlike the assign test, this push is built by hand from the method name and custom
        // content that the handler reads.
        Message push = new Message();
        push.setMethod("app.cleanOrder.autoAssign");
        push.setCustomContent("{\"cleanOrderId\":1001,\"cleanerAccount\":\"" + PHONE + "\"}");
        new PushMessageHandler().dispatchMessage(push);

        waitFor("the auto-assign dialog", () -> !dialogText(unaccepted, "dialog_auto_assign_order").isEmpty());
        ((android.app.DialogFragment) unaccepted.getFragmentManager().findFragmentByTag("dialog_auto_assign_order"))
                .getDialog().findViewById(R.id.positiveButton).performClick();
        TargetRoomGuideActivity guide = next(unaccepted, TargetRoomGuideActivity.class);
        // The server's cleanerAccount for order 1001 shows that tapping the positive button
        // accepted the order.
        assertEquals(PHONE, order(1001).getString("cleanerAccount"));
        TextView title = guide.findViewById(R.id.room_title);
        // The room title fills in only when the guide's own request for the order comes back,
        // hence the wait.
        waitFor("the order's room", () -> "珠江新城1203".equals(title.getText().toString()));
    }

    @Test
    public void damagedGoodsReportedInTheRoomMarkTheOrderAndLeadToTheInventory() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000092");
        AppApplication.getInstance().setLoggedIn(true);
        DefectReportActivity report = Robolectric.buildActivity(DefectReportActivity.class, DefectReportActivity.createIntent(
                RuntimeEnvironment.getApplication(), 530, 2092, "天河1801")).setup().get();
        ListView goods = report.findViewById(R.id.defect_listview);
        ArrayList<View> pillow = new ArrayList<>();
        // The list is measured and laid out on every poll because findViewsWithText only finds row
        // views that are attached; the poll ends once a row with the searched goods name exists.
        waitFor("the room's goods", () -> {
            goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            goods.layout(0, 0, 1080, 1600);
            goods.findViewsWithText(pillow, "枕头", View.FIND_VIEWS_WITH_TEXT);
            return !pillow.isEmpty();
        });
        // The text view's parent is the whole row, which holds both the damage counter and the
        // defect counter.
        ViewGroup row = (ViewGroup) pillow.get(0).getParent();
        ViewGroup damaged = row.findViewById(R.id.damage_view);
        // In the counter, child 2 is the button that is tapped and child 1 is the count shown: one
        // tap shows 1, a second tap shows 2.
        damaged.getChildAt(2).performClick();
        assertEquals("1", ((TextView) damaged.getChildAt(1)).getText().toString());
        // the room holds two pillows
        damaged.getChildAt(2).performClick();
        assertEquals("2", ((TextView) damaged.getChildAt(1)).getText().toString());
        // With both items damaged, the defect counter's button is disabled, so damaged plus
        // defective cannot exceed the room's count.
        assertFalse("two pillows cannot also be defective", ((ViewGroup) row.findViewById(R.id.defect_view)).getChildAt(2).isEnabled());

        // the report may be sent a minute after the screen opens
        View submit = report.findViewById(R.id.tv_submit);
        // Submit starts disabled; idling the main looper for 60 s runs the screen's delayed
        // enable.
        assertFalse(submit.isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        submit.performClick();
        waitFor("the confirm dialog", () -> dialogText(report, "dialog_confirm").contains("确认提交"));
        click(report, "dialog_confirm", "确定");
        nextIntent(report, CleanInventoryActivity.class);
        // The server's order shows the report: the damage flag is 1, and the first damages entry
        // carries goods id 11, type 1 and the count 2 entered above.
        JSONObject order = order(2092);
        assertEquals(1, order.getIntValue("isDamageGood"));
        JSONObject damage = order.getJSONArray("damages").getJSONObject(0);
        assertEquals("11", damage.getString("goodsId"));
        assertEquals("1", damage.getString("type"));
        assertEquals(2, damage.getIntValue("num"));
    }
    @Test
    public void theRoomGuideOpensTheDoorsCodeScanOnceTheCleanerConfirmsArrival() throws Exception {
        AppApplication.getInstance().setCachedPhoneNum("13800000090");
        AppApplication.getInstance().setLoggedIn(true);
        // in a building whose unit has a guide image
        order(2090).put("roomId", 701);
        // the room info takes a phone network's time, so the guide is opened before it comes
        server.delayReplies(2000);
        // as OrderUnacceptActivity starts it for an assigned order
        TargetRoomGuideActivity guide = Robolectric.buildActivity(TargetRoomGuideActivity.class,
                TargetRoomGuideActivity.createIntent(RuntimeEnvironment.getApplication(), "2090")).setup().get();
        // The bus guide needs a location fix, so a tap before one exists only shows the waiting
        // toast.
        guide.findViewById(R.id.view_bus_guide).performClick();
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
        guide.findViewById(R.id.view_cell_navi).performClick();
        android.app.Dialog cell = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The unit guide dialog already opens before the room info arrives, with its image view
        // present.
        assertTrue(cell.isShowing() && cell.findViewById(R.id.cell_guide_img) != null);
        cell.dismiss();
        // opened again once the room info has come, it shows the unit's guide image
        waitFor("the order's room", () -> "天河1801".equals(((TextView) guide.findViewById(R.id.room_title)).getText().toString()));
        // Replies are undelayed again so that later requests return at once.
        server.delayReplies(0);
        guide.findViewById(R.id.view_cell_navi).performClick();
        // The test keeps checking the same Dialog object, so the second tap must show that dialog
        // again, this time with the unit's guide image set.
        waitFor("the guide image", () -> ((ImageView) cell.findViewById(R.id.cell_guide_img)).getDrawable() != null);
        cell.dismiss();

        guide.findViewById(R.id.confirm_arrival).performClick();
        waitFor("the arrival question", () -> dialogText(guide, "dialog_confirm_arrival").contains("确认已到达房间吗？"));
        // The map option closes the question and keeps the guide open; idling lets the dismissal
        // finish before the dialog text is read.
        click(guide, "dialog_confirm_arrival", "再看看地图");
        ShadowLooper.idleMainLooper();
        assertEquals("", dialogText(guide, "dialog_confirm_arrival"));
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.confirm_arrival).performClick();
        waitFor("the arrival question", () -> dialogText(guide, "dialog_confirm_arrival").contains("确认已到达房间吗？"));
        click(guide, "dialog_confirm_arrival", "确定");
        // The scan screen gets the order id as an int, although the guide received it as a String,
        // and enter is true; the guide finishes.
        Intent scan = nextIntent(guide, QRCodeActivity.class);
        assertEquals(2090, scan.getIntExtra("clean_order_id", 0));
        assertTrue(scan.getBooleanExtra("enter", false));
        assertTrue(guide.isFinishing());
    }
}
