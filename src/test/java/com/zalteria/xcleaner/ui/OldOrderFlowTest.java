package com.zalteria.xcleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

/** The old order flow (screens of an older version that nothing starts now), each started as its host would start it. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderFlowTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    private static void click(Activity activity, String tag, String text) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
    }

    @Test
    public void anAssignPushReachesTheUnacceptedOrderScreenInFrontWhichLeadsToTheRoomGuide() throws Exception {
        AppApplication.getInstance().setCachedDeviceCode(PHONE);
        AppApplication.getInstance().setForceOffline(true);
        // the phone's media player knows the notification sound (half a second)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        OrderUnacceptActivity unaccepted = Robolectric.buildActivity(OrderUnacceptActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderUnacceptActivity.class)).setup().get();

        JSONObject content = new JSONObject();
        content.put("cleanerAccount", PHONE);
        content.put("cleanOrderId", 1001);
        content.put("message", "您有一个新的指派订单：珠江新城1203");
        Message push = new Message();
        push.setMethod("app.cleanOrder.assignOrder");
        push.setDescription("指派订单");
        push.setCustomContent(content.toJSONString());
        new PushMessageHandler().dispatchMessage(push);

        waitFor("the assign dialog", () -> dialogText(unaccepted, "dialog_manual_assign_order").contains("珠江新城1203"));
        click(unaccepted, "dialog_manual_assign_order", "我知道了");
        Intent guide = nextIntent(unaccepted, TargetRoomGuideActivity.class);
        assertEquals("1001", guide.getStringExtra("clean_order_id"));
        assertTrue(unaccepted.isFinishing());
    }
}
