/*
 * Hosts a tabbed navigation screen whose pages, intent parsing, first tab and bus guide page all
 * come from subclass hooks. onCreate calls handleIntent before initViews, and initViews calls
 * initFragments before it builds the pager adapter. Subclasses must therefore fill fragments and
 * set navigationMode, hotspotTabVisible and currentPage inside those hooks. TabPagerAdapter reads
 * the shared fragments list, and the radio group serves as the tab strip. Bus route results that
 * arrive through showBusRoutes are passed to the subclass's bus guide fragment.
 */
package com.zalteria.xcleaner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.view.BusRouteView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavigationActivity extends ConfirmArrivalActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener,
        BusRouteView {


    protected RadioGroup tabIndicator;
    protected ViewPager viewPager;
    protected RadioButton btnRoomNavigation;
    protected RadioButton btnHotspotNavigation;
    protected RadioButton btnCellNavigation;
    protected RadioButton btnBusGuide;
    protected Button confirmArrivalButton;
    protected List<Fragment> fragments;


    /**
     * Starts at 0; handleIntent or selectInitialTab may change it before initViews reads it.
     */
    protected int currentPage = 0;

    /**
     * When the tab strip is shown, this decides whether the hotspot tab button is visible.
     */
    protected boolean hotspotTabVisible = true;

    /**
     * The value 1 hides the whole tab strip and the confirm-arrival button. Other values leave the
     * button alone and let updateTabVisibility decide on the strip.
     */
    protected int navigationMode = 0;

    @Override
    protected void setTitleBarTopMargin(int margin) {
        // The cast assumes the header sits in a LinearLayout. If the view is missing or its params
        // are of another type, the exception is logged and the margin stays unchanged.
        try {
            View view = findViewById(R.id.headr);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, margin, 0, 0);
            view.setLayoutParams(params);
        } catch (Exception e) {
            Log.i("nav", e.getMessage());
        }
    }

    @Override
    public void showBusRoutes(int distance, final List<BusRouteInfo> routeInfos) {
        // getBusGuideFragment must return a non-null fragment whenever route results can arrive.
        getBusGuideFragment().updateRoutes(distance, routeInfos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.target_room_guide);
        // This runs before initViews, so any navigationMode, hotspotTabVisible or
        // currentPage value it sets is already in place when the tabs are configured.
        handleIntent(getIntent());
        initViews();
        setupStatusBarPadding();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    protected void initViews() {

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        btnRoomNavigation = (RadioButton) findViewById(R.id.btn_room_navigation);
        btnHotspotNavigation = (RadioButton) findViewById(R.id.btn_hotspot_navigation);
        btnCellNavigation = (RadioButton) findViewById(R.id.btn_cell_navigation);
        btnBusGuide = (RadioButton) findViewById(R.id.btn_bus_guide);
        confirmArrivalButton = (Button) findViewById(R.id.confirm_arrival);

        // The list is created fresh before initFragments, so the subclass only has to append
        // pages. The adapter below reads this same list.
        fragments = new ArrayList<Fragment>();
        initFragments();
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        viewPager.addOnPageChangeListener(this);
        // Setting the limit to the page count keeps every page alive, so switching tabs never
        // destroys a page's view.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabIndicator = (RadioGroup) findViewById(R.id.tab_indicator);
        tabIndicator.setOnCheckedChangeListener(this);

        // Runs after the adapter and both listeners are in place, so a tab selected here already
        // reaches the pager and the listeners.
        selectInitialTab();

        updateTabVisibility(currentPage, hotspotTabVisible);
        if (navigationMode == 1) {
            confirmArrivalButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole strip when visibility is View.GONE or navigationMode is 1. Otherwise it
     * shows the strip and shows or hides only the hotspot button, according to show. Before
     * initViews assigns tabIndicator, it does nothing.
     */
    public void updateTabVisibility(int visibility, boolean show) {
        if (tabIndicator != null) {
            if (visibility != View.GONE) {
                if (navigationMode == 1) {
                    tabIndicator.setVisibility(View.GONE);
                } else {
                    tabIndicator.setVisibility(View.VISIBLE);
                    if (show) {
                        btnHotspotNavigation.setVisibility(View.VISIBLE);
                    } else {
                        btnHotspotNavigation.setVisibility(View.GONE);
                    }
                }
            } else {
                tabIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from initViews with an empty fragments list; the order in which pages are added
     * becomes their pager index.
     */
    protected abstract void initFragments();
    /**
     * Called from onCreate before any view lookup, with the intent that started the activity.
     */
    protected abstract void handleIntent(Intent intent);
    protected abstract BusGuideFragment getBusGuideFragment();
    /**
     * Called once the pager, its adapter and the tab listeners exist.
     */
    protected abstract void selectInitialTab();

    /**
     * 适配器
     *
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the list on every call, so the page count follows whatever the list holds.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            Fragment fragment = fragments.get(arg0);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default result keeps already created pages in place when the adapter is notified
            // of changes.
            return super.getItemPosition(object);
        }
    }
}
