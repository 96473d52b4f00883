/*
 * Shows directions to a hotspot on two pages, a navigation fragment and a guide fragment, both
 * filled from the HotspotInfo carried in the launch intent. handleIntent must run before
 * initFragments, because the fragments' arguments are read from hotspotInfo. The radio buttons and
 * the view pager are kept in step in both directions by onCheckedChanged and onPageSelected. Room,
 * cell and arrival controls are hidden, and the room and order hooks return null or 0 because a
 * hotspot has none of them.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.bean.HotspotInfo;

/*热点导航*/
public class HotspotNavigationActivity extends BaseNavigationActivity {

    private HotspotInfo hotspotInfo;
    private BaseNavigationFragment hotspotNavigationFragment;
    private BusGuideFragment busGuideFragment;

    /**
     * Stores the hotspot info as a serializable extra under the same key that handleIntent reads
     * back, so the two keys must stay identical.
     */
    public static Intent createIntent(Context context, HotspotInfo hotspotInfo) {
        Intent intent = new Intent(context, HotspotNavigationActivity.class);
        intent.putExtra("extra_hotspot_info", hotspotInfo);
        return intent;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // hotspotInfo stays null if the extra is missing, and initFragments and getRoomAddress
        // use it without a null check.
        hotspotInfo = (HotspotInfo) intent.getSerializableExtra("extra_hotspot_info");
    }

    @Override
    protected void initFragments() {
        // The navigation page gets the address, location, phone and person. The guide fragment
        // below gets the same keys except location.
        hotspotNavigationFragment = new HotspotNavigationFragment();
        Bundle exArgument = new Bundle();
        exArgument.putString("extra_address", hotspotInfo.getHotspotAddr());
        exArgument.putString("extra_location", hotspotInfo.getLocation());
        exArgument.putString("extra_hotspot_phone", hotspotInfo.getHotspotPhone());
        exArgument.putString("extra_hotspot_person", hotspotInfo.getHotspotPerson());
        hotspotNavigationFragment.setArguments(exArgument);

        busGuideFragment = new HotspotGuideFragment();
        Bundle gExArgument = new Bundle();
        gExArgument.putString("extra_address", hotspotInfo.getHotspotAddr());
        gExArgument.putString("extra_hotspot_phone", hotspotInfo.getHotspotPhone());
        gExArgument.putString("extra_hotspot_person", hotspotInfo.getHotspotPerson());
        busGuideFragment.setArguments(gExArgument);

        // The order of insertion sets the pager positions: 0 is navigation and 1 is the guide.
        // This matches the indices used in onCheckedChanged and onPageSelected.
        fragments.add(hotspotNavigationFragment);
        fragments.add(busGuideFragment);
    }

    @Override
    protected BusGuideFragment getBusGuideFragment() {
        return busGuideFragment;
    }

    @Override
    protected void selectInitialTab() {
        btnHotspotNavigation.setChecked(true);
    }

    /**
     * Arrival confirmation does not apply to a hotspot, and the room hooks below return null or 0
     * because there is no room or order.
     */
    @Override
    protected boolean isArrivalRequired() {
        return false;
    }

    @Override
    protected String getRoomNumber() {
        return null;
    }

    @Override
    protected int getRoomId() {
        return 0;
    }

    @Override
    protected int getCleanSource() {
        return 0;
    }

    @Override
    protected int getOrderId() {
        return 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_hotspot_navigation:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_bus_guide:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors onCheckedChanged: swiping to a page checks the matching button, so the tabs and the
     * pager never disagree.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                btnHotspotNavigation.setChecked(true);
                break;
            case 1:
                btnBusGuide.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Base views are set up first. Then only the hotspot and guide buttons are left visible,
        // and the confirm button is hidden to match isArrivalRequired.
        btnRoomNavigation.setVisibility(View.GONE);
        btnCellNavigation.setVisibility(View.GONE);
        confirmArrivalButton.setVisibility(View.GONE);
    }

    @Override
    protected String getRoomAddress() {
        // The hotspot address is returned where the base class asks for a room address.
        return hotspotInfo.getHotspotAddr();
    }

}
