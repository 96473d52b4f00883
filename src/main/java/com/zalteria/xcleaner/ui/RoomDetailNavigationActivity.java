/*
 * Shows the navigation tabs for one room of a cleaning order: room route, hotspot, cell finding
 * and a no-contact guide. Each tab is a fragment in a view pager kept in step with a radio group.
 * handleIntent stores the extras and RoomInfo, starts an optional arrival timer and decides
 * whether the hotspot tab is visible. initFragments builds the four fragments from that stored
 * RoomInfo, so it depends on handleIntent having run first. The overridden getters hand room data
 * and the timeout state back to BaseNavigationActivity.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.bean.RoomInfo;

import java.util.Timer;
import java.util.TimerTask;

public class RoomDetailNavigationActivity extends BaseNavigationActivity {

    /**
     * Exists only when a positive timeout was given; it is cancelled and dropped in onDestroy.
     */
    private Timer timer;
    /**
     * Delay in milliseconds before timeUp turns true; zero or less makes it true at once.
     */
    private long cleanTimeOut;
    /**
     * A value of 1 opens the pager on the hotspot tab; any other value leaves the default tab.
     */
    private int naviType;
    private RoomInfo roomInfo;
    private BaseNavigationFragment hotspotFragment;
    private CellNavigationFragment findingFragment;
    private RoomNavigationFragment roomNaviFragment;
    private BusGuideFragment busGuideFragment;
    private int cleanOrderId;
    /**
     * Written by the Timer thread when the timeout fires and read through isArrivalRequired.
     */
    private boolean timeUp;

    /**
     * Puts the extras under the keys that handleIntent reads; RoomInfo travels as a Serializable
     * extra. Without the isShowButton extra, handleIntent sets navigationMode to 0.
     */
    public static Intent createIntent(Context context, long timeOut, int naviType,
                                      RoomInfo roomInfo, int cleanOrderId, int cleanSource) {
        Intent intent = new Intent(context, RoomDetailNavigationActivity.class);
        intent.putExtra("extra_clean_time_out", timeOut);
        intent.putExtra("extra_navi_type", naviType);
        intent.putExtra("extra_room_info", roomInfo);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("cleanSource", cleanSource);
        return intent;
    }
    /**
     * Same extras as createIntent plus isShowButton, which handleIntent stores in navigationMode.
     */
    public static Intent createIntentWithButton(Context context, long timeOut, int naviType,
                                      RoomInfo roomInfo, int cleanOrderId, int cleanSource, int isShowButton) {
        Intent intent = new Intent(context, RoomDetailNavigationActivity.class);
        intent.putExtra("extra_clean_time_out", timeOut);
        intent.putExtra("extra_navi_type", naviType);
        intent.putExtra("extra_room_info", roomInfo);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("cleanSource", cleanSource);
        intent.putExtra("isShowButton",isShowButton);
        return intent;
    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Example: a timeout of 300000 keeps timeUp false for five minutes and then sets it true.
        // roomInfo must be present, because the hotspot check dereferences it. currentPage changes
        // only when the cleanSource extra exists, so an intent without it keeps the inherited
        // value.
        cleanTimeOut = intent.getLongExtra("extra_clean_time_out", 0);
        naviType = intent.getIntExtra("extra_navi_type", 0);
        roomInfo = (RoomInfo) intent.getSerializableExtra("extra_room_info");
        cleanOrderId = intent.getIntExtra("clean_order_id", 0);
        navigationMode = intent.getIntExtra("isShowButton", 0);
        if (intent.hasExtra("cleanSource")) {
            currentPage = intent.getIntExtra("cleanSource", currentPage);
        }
        if (cleanTimeOut > 0) {
            timeUp = false;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timeUp = true;
                }
            }, cleanTimeOut);
        } else {
            timeUp = true;
        }
        // The hotspot tab is visible only when the repository list is non-null and has at least
        // one entry.
        hotspotTabVisible = roomInfo.getRepositoryList() != null && roomInfo.getRepositoryList().size() > 0;
        updateTabVisibility(currentPage, hotspotTabVisible);
    }

    @Override
    protected void initFragments() {
        // Each fragment gets its own argument bundle from roomInfo; the finding object is stored
        // as a Serializable under the same "extra_address" key the other fragments use for a
        // string.
        roomNaviFragment = new RoomNavigationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_address", roomInfo.getRoomAddress());
        bundle.putString("extra_location", roomInfo.getRoomLocation());
        roomNaviFragment.setArguments(bundle);
        hotspotFragment = new NavigationFragment();
        Bundle hotspotArguments = new Bundle();
        hotspotArguments.putString("extra_address", roomInfo.getHotspotAddr());
        hotspotArguments.putString("extra_location", roomInfo.getHotspotLocation());
        hotspotArguments.putSerializable("roomInfo", roomInfo);
        hotspotFragment.setArguments(hotspotArguments);
        findingFragment = new CellNavigationFragment();
        Bundle bundleFinding = new Bundle();
        bundleFinding.putSerializable("extra_address", roomInfo.getFinding());
        bundleFinding.putString("extra_file_path",roomInfo.getFilePath());
        findingFragment.setArguments(bundleFinding);

        busGuideFragment = new NoContactGuideFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("extra_address", roomInfo.getRoomAddress());
        busGuideFragment.setArguments(bundle3);

        // The add order fixes pager positions 0 to 3, which onCheckedChanged and onPageSelected
        // both rely on; reordering here means updating both switches.
        fragments.add(roomNaviFragment);
        fragments.add(hotspotFragment);
        fragments.add(findingFragment);
        fragments.add(busGuideFragment);
    }

    @Override
    protected BusGuideFragment getBusGuideFragment() {
        return busGuideFragment;
    }

    @Override
    protected void selectInitialTab() {
        // Position 1 is the hotspot fragment added in initFragments.
        if (naviType == 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to its pager position; onPageSelected applies the reverse mapping
        // so button and page stay in step.
        switch (checkedId) {
            case R.id.btn_room_navigation:
                viewPager.setCurrentItem(0);
                break;

            case R.id.btn_hotspot_navigation:
                viewPager.setCurrentItem(1);
                break;

            case R.id.btn_cell_navigation:
                viewPager.setCurrentItem(2);
                break;

            case R.id.btn_bus_guide:
                viewPager.setCurrentItem(3);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer ends its thread, so timeUp is not written after the activity is
        // gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                btnRoomNavigation.setChecked(true);
                break;
            case 1:
                btnHotspotNavigation.setChecked(true);
                break;
            case 2:
                btnCellNavigation.setChecked(true);
                break;
            case 3:
                btnBusGuide.setChecked(true);
                break;
        }
    }

    @Override
    protected String getRoomAddress() {
        // Joins the room address and room name with one space.
        return roomInfo.getRoomAddress() + " " + roomInfo.getRoomName();
    }

    @Override
    protected String getRoomNumber() {
        return roomInfo.getRoomCleanText();
    }

    @Override
    protected boolean isArrivalRequired() {
        // False until the timeout from the intent has passed, and true from the start when no
        // positive timeout was given.
        return timeUp;
    }

    @Override
    protected int getRoomId() {
        return roomInfo.getRoomId();
    }

    @Override
    protected int getCleanSource() {
        // Always 0; the cleanSource extra feeds currentPage in handleIntent, not this getter.
        return 0;
    }
}
