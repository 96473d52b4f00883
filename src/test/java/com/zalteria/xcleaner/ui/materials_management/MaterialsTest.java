/*
 * Tests the materials screens under Robolectric against the test server: pickup requests through
 * the form, approval, confirming receipt and return, the per-goods balance, and navigation to a
 * warehouse. The screen is built step by step so it is laid out before its list request goes out.
 * Its list is refreshed by pausing and resuming the controller, which sends that request again.
 * Rows are found by the text they show, through a depth-first search of visible views. The
 * warehouse's approval is given by posting to the server's admin-test route, and every effect is
 * checked both on screen and in the server's "materialsOrders", "repositories" and cleaner data.
 */
package com.zalteria.xcleaner.ui.materials_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.zalteria.xcleaner.AppTestBase;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.get_order.GetMaterialsOrderActivity;
import com.zalteria.xcleaner.ui.materials_management.navigation.CenterMaterialsNavigationActivity;
import com.zalteria.xcleaner.ui.materials_management.settle_accounts.SettleAccountsActivity;
import com.zalteria.xcleaner.utils.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Materials pickup and return requests, their confirmation, and the balance. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest extends AppTestBase {

    /** The materials screen as the hub's tile opens it, for a cleaner in Guangzhou. */
    private ActivityController<MaterialsManagementActivity> materials(String phone) throws Exception {
        // Sets the city that the location heartbeat would otherwise have cached.
        AppApplication.getInstance().setCachedPhoneNum(phone);
        AppApplication.getInstance().setCity("广州市");
        // Grants the network, phone, Wi-Fi and wake-lock permissions, so the screen's permission
        // checks pass unless a test later denies one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WAKE_LOCK);
        // laid out before its list request goes out in onResume, as a phone draws the pager (which adds the tabs'
        // fragments) long before the reply arrives
        return Robolectric.buildActivity(MaterialsManagementActivity.class).create().start().postCreate(null).visible().resume();
    }

    /** The pickup form, opened by the screen's action button, with its goods loaded. */
    private GetMaterialsOrderActivity pickupForm(Activity materials) throws Exception {
        // Waiting until the mop row is visible makes sure the goods list has arrived before any
        // row is used.
        materials.findViewById(R.id.to_order).performClick();
        GetMaterialsOrderActivity form = next(materials, GetMaterialsOrderActivity.class);
        waitFor("the goods", () -> text(form, "拖把") != null);
        return form;
    }

    /** Picks a warehouse in the form's warehouse popup. */
    private static void chooseWarehouse(Activity form, String name) {
        // Opens the warehouse popup. Each adapter row is built and clicked when its title matches,
        // then the popup's confirm is pressed. If no row matches, the final wait fails with the
        // warehouse name.
        form.findViewById(R.id.place_tv).performClick();
        View popup = latestPopup().getContentView();
        ListView places = popup.findViewById(R.id.popup_parent_layout);
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            View row = places.getAdapter().getView(i, null, places);
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.performClick();
            }
        }
        popup.findViewById(R.id.btn_confirm).performClick();
        waitFor(form, R.id.place_tv, name);
    }

    /**
     * The most recent popup the application has shown, or null when none has been shown.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The visible view showing exactly this text, in the activity's window. */
    private static TextView text(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth first in child order and returns the first exact text match. A view that is
     * not `VISIBLE` is skipped along with all its children, so hidden tabs and rows are never
     * matched.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Wraps the base `waitFor`, which declares a checked exception, so that callers without a
     * `throws` clause, such as `chooseWarehouse`, can use it. Any failure surfaces as an
     * `AssertionError`.
     */
    private static void waitFor(Activity activity, int id, String text) {
        try {
            waitFor(text, () -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The line (goods row) that shows this text. */
    private static View rowOf(Activity activity, String text) {
        // Takes the text view's direct parent as the row, which holds only while the text sits
        // directly inside the row layout. A missing text ends in a `NullPointerException`.
        return (View) text(activity, text).getParent();
    }

    /** The list row (order card) that shows this warehouse name. */
    private static View row(Activity materials, String warehouse) {
        // Two levels above the text, so the warehouse name must sit inside a row that is itself a
        // direct child of the card.
        return (View) rowOf(materials, warehouse).getParent();
    }

    /** The warehouse's answer to a request, as its staff give it. */
    private void approve(String id) throws Exception {
        // Posts to the server's admin-test route with `approvalStatus` 2, the approval that staff
        // would give. The JSON is built by concatenation with the id inserted as given, and any
        // status other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port()
                + "/admin-test/materials/approve").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"id\":\"" + id + "\",\"approvalStatus\":2}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /**
     * Counts only orders of this account and type. Because `&&` short-circuits, `seen` advances
     * only on those orders, so index 1 is the second matching order in the list. It returns null
     * when there are fewer matches.
     */
    private JSONObject order(String account, int type, int index) {
        int seen = 0;
        for (Object o : server.data().getJSONArray("materialsOrders")) {
            JSONObject order = (JSONObject) o;
            // In these tests type 1 marks pickup requests.
            if (account.equals(order.getString("account")) && order.getIntValue("receiptsType") == type && seen++ == index) {
                return order;
            }
        }
        return null;
    }

    /** Taps a list row's confirm button (the one showing this text) and the popup's confirm. */
    private static void confirmOnRow(Activity materials, String button) {
        // The button is found by its visible text, so only a row currently showing that button can
        // be confirmed.
        text(materials, button).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_done).performClick();
    }

    @Test
    public void requestMaterialsSeeTheRequestListedAndConfirmReceiptOnceApproved() throws Exception {
        ActivityController<MaterialsManagementActivity> controller = materials("13800000001");
        MaterialsManagementActivity materials = controller.get();
        GetMaterialsOrderActivity form = pickupForm(materials);
        chooseWarehouse(form, "海珠中心仓");
        // The two add taps are each followed by a fresh `rowOf` lookup, because the list may
        // rebuild its rows after the first change; the count then reaches 2.
        View mop = rowOf(form, "拖把");
        mop.findViewById(R.id.add).performClick();
        waitFor("the count", () -> "1".equals(((TextView) rowOf(form, "拖把").findViewById(R.id.num)).getText().toString()));
        rowOf(form, "拖把").findViewById(R.id.add).performClick();
        form.findViewById(R.id.base_commit).performClick();
        // The commit opens a confirmation popup. The request is sent only after its `btn_done` is
        // pressed, and the form then finishes.
        latestPopup().getContentView().findViewById(R.id.btn_done).performClick();
        waitFor("the request sent", form::isFinishing);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());

        // Index 1 because the account already has one pickup order before this one. The server
        // stores the chosen warehouse as "R2" and the mop as goods id 1 with quantity 2.
        JSONObject request = order("13800000001", 1, 1);
        assertEquals("R2", request.getString("repositoryId"));
        assertEquals("[{\"goodsId\":1,\"num\":2}]", request.getJSONArray("goods").toJSONString());
        // Pausing and resuming sends the list request again, so the new request appears as
        // pending, with no receipt status yet.
        controller.pause().resume();
        waitFor("the request listed", () -> text(materials, "海珠中心仓") != null);
        assertEquals("待审批", ((TextView) row(materials, "海珠中心仓").findViewById(R.id.status)).getText().toString());
        assertEquals(View.GONE, row(materials, "海珠中心仓").findViewById(R.id.status2).getVisibility());

        // After approval a second refresh shows the approved status and the receipt button, and
        // confirming sets `recipientsState` to 2.
        approve(request.getString("id"));
        controller.pause().resume();
        waitFor("the approval shown", () -> text(materials, "审批通过") != null && text(materials, "确认领用") != null);
        confirmOnRow(materials, "确认领用");
        waitFor("the receipt confirmed", () -> "恭喜您已成功领取物资".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领用", ((TextView) row(materials, "海珠中心仓").findViewById(R.id.status2)).getText().toString());
        assertEquals(2, request.getIntValue("recipientsState"));
        // The stock of goods id 1 in the second repository reads 3 once the pickup of 2 has been
        // confirmed.
        assertEquals(3, server.data().getJSONArray("repositories").getJSONObject(1).getJSONObject("stock").getIntValue("1"));
    }

    @Test
    public void theFormRefusesAnEmptyGoodsListAndSetsADateBeyondThirtyDaysToTheThirtiethDay() throws Exception {
        GetMaterialsOrderActivity form = pickupForm(materials("13800000001").get());
        chooseWarehouse(form, "天河中心仓");
        // Committing with every count at zero gives a toast and opens no confirmation popup.
        form.findViewById(R.id.base_commit).performClick();
        assertEquals("请选择你需要的物品数量", ShadowToast.getTextOfLatestToast());
        assertFalse(latestPopup() != null && latestPopup().isShowing());

        form.findViewById(R.id.date_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull("the date picker shows on the first tap", picker);
        assertTrue(picker.isShowing());
        // The form's `timePicker` field and that picker's `builder` are read by reflection, so a
        // date can be selected without scrolling the wheels.
        TimePickerBuilder options = ReflectionHelpers.getField(ReflectionHelpers.getField(form, "timePicker"), "builder");
        Calendar farAhead = Calendar.getInstance();
        farAhead.add(Calendar.DAY_OF_MONTH, 60);
        // Selecting a day 60 days ahead must be clamped: the form shows the picker's `endDate`,
        // formatted as yyyy-MM-dd, and explains the 30-day limit in a toast.
        options.timeSelectListener.onTimeSelect(farAhead.getTime(), null);
        picker.dismiss();
        String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(options.endDate.getTime());
        waitFor(form, R.id.date_tv, lastDay);
        assertEquals("日期只能选择在30天以内，超过30天默认为第30天", ShadowToast.getTextOfLatestToast());

        // One cloth is enough for the form to accept the commit.
        rowOf(form, "抹布").findViewById(R.id.add).performClick();
        form.findViewById(R.id.base_commit).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_done).performClick();
        waitFor("the request sent", form::isFinishing);
        JSONObject request = order("13800000001", 1, 1);
        // Parsing the shown day gives local midnight in milliseconds, which is exactly the
        // `appointmentDate` the server stored, so the request carries the clamped day at its
        // start.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse(lastDay).getTime(), request.getLongValue("appointmentDate"));
    }

    @Test
    public void aConfirmedReturnLowersTheBalance() throws Exception {
        // This account has a pending return. Moving the pager to its second page switches to the
        // return list and relabels the action button for return requests.
        MaterialsManagementActivity materials = materials("13800000060").get();
        ((android.support.v4.view.ViewPager) materials.findViewById(R.id.vp)).setCurrentItem(1);
        waitFor("the return list", () -> text(materials, "确认归还") != null);
        assertEquals("物资归还申请", ((TextView) materials.findViewById(R.id.to_order)).getText().toString());
        confirmOnRow(materials, "确认归还");
        waitFor("the return confirmed", () -> "恭喜您已成功归还物资".equals(ShadowToast.getTextOfLatestToast()));

        // The title bar's right button opens the balance.
        materials.findViewById(R.id.titele).findViewById(R.id.tv_right).performClick();
        SettleAccountsActivity balance = next(materials, SettleAccountsActivity.class);
        waitFor("the balance", () -> text(balance, "抹布") != null);
        View cloths = rowOf(balance, "抹布");
        // After the confirmed return the cloth row shows a total of 10 with 4 still owed, and the
        // mop row shows 2 owed.
        assertEquals("10", ((TextView) cloths.findViewById(R.id.sum)).getText().toString());
        assertEquals("4", ((TextView) cloths.findViewById(R.id.owe)).getText().toString());
        assertEquals("2", ((TextView) rowOf(balance, "拖把").findViewById(R.id.owe)).getText().toString());
    }

    @Test
    public void aRowsNavigationAsksForWhatIsMissingThenShowsTheWarehouseAndHandsItToAMapApp() throws Exception {
        MaterialsManagementActivity materials = materials("13800000001").get();
        waitFor("the pickup list", () -> text(materials, "天河中心仓") != null);
        // Denying phone-state access after the initial grant makes the navigation tap request it
        // and explain why in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        text(materials, "导航").performClick();
        assertEquals("请确认通过权限保证导航功能能够正常使用", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(materials).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Answers that request with a grant, after which the screen starts navigation for
        // warehouse "R1".
        materials.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent intent = nextIntent(materials, CenterMaterialsNavigationActivity.class);
        assertEquals("R1", intent.getStringExtra("id"));
        // The navigation screen is built from the captured intent. It loads the warehouse into its
        // `materials` field, read by reflection, before its commit can hand off.
        CenterMaterialsNavigationActivity map = Robolectric.buildActivity(CenterMaterialsNavigationActivity.class, intent).setup().get();
        waitFor("the warehouse's place", () -> ReflectionHelpers.getField(map, "materials") != null);
        map.findViewById(R.id.commit).performClick();
        Intent handOff = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", handOff.getPackage());
        // The hand-off targets a map app's package, with the destination given as latitude and
        // longitude to six decimals, latitude first.
        assertTrue(handOff.getDataString(), handOff.getDataString().contains("destination=latlng:23.135600,113.327500|"));
    }
}
