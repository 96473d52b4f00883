/*
 * Hosts a two-page pager, with the duty order list on one page and the task list on the other,
 * under a tab strip, and keeps the task tab's badge in step with events from the shared EventBus.
 * onCreate lays out the screen and builds the pager before it registers for events, so onEvent
 * always finds the fragments and tabs in place. onDestroy unregisters. A count posted under event
 * 1 is turned by showTabBadge into a custom tab view with a badge. Tab selection recolours the
 * second tab's title through TabSelectedListener and updateTabColor.
 */
package com.zalteria.xcleaner.ui.onduty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.component.CustomTitleBar;
import com.zalteria.xcleaner.component.CustomViewPager;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.onduty.fragment.OndutyOrderListFragment;
import com.zalteria.xcleaner.ui.onduty.fragment.OndutyTaskListFragment;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.DisplayUtils;
import com.zalteria.xcleaner.utils.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OndutyOrderListActivity extends BaseActivity implements EventBus.EventListener {
    private static final String TAG = OndutyOrderListActivity.class.getSimpleName();
    @ViewInject(R.id.title_bar)
    public CustomTitleBar titleBar;
    @ViewInject(R.id.view_pager)
    private CustomViewPager viewPager;
    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    private OndutyOrderListFragment orderFragment;
    private OndutyTaskListFragment taskFragment;
    /**
     * Holds the pages in pager order, with the order fragment at index 0 and the task fragment at
     * index 1. getCount, getItem and detachTabViews all take their size from this list, so it must
     * be filled before the adapter is set.
     */
    private List<Fragment> fragments;
    /**
     * Holds the title view of the second tab's custom view, captured when that tab is selected.
     * Later selections of the first tab can then recolour it without looking it up again.
     */
    private TextView selectedTabNameView;
    /**
     * tabView, tabNameView and badgeView are replaced on every showTabBadge call, so they always
     * point at the most recently inflated tab view.
     */
    private View tabView;
    private TextView tabNameView;
    TextView badgeView;
    /**
     * Holds the page titles, parallel to fragments. getPageTitle reads them by position, and
     * setupWithViewPager turns them into the tab texts that showTabBadge later copies.
     */
    private List<String> tabTitles = new ArrayList<>();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, OndutyOrderListActivity.class);
        intent.putExtra("user_approve_status", true);
        return intent;
    }

    private void setupTitleBar() {
        titleBar.setRightText("值班单说明", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(OndutyOrderListActivity.this, OndutyExplainActivity.class));
            }
        });
    }

    /**
     * Only a selection of position 1 looks up the custom view and remembers its title, coloured
     * color_FA7421. Any other selection recolours the remembered view with textColor_summary. So
     * going from tab 1 back to tab 0 greys the second tab's title. If tab 1 has no custom view
     * yet, nothing is remembered or recoloured.
     */
    private void updateTabColor(TabLayout.Tab selectedTab) {
        int selectedPosition = selectedTab.getPosition();
        if (selectedPosition == 1) {
            View view = selectedTab.getCustomView();
            if (view != null) {
                selectedTabNameView = (TextView) view.findViewById(R.id.tv_name);
                selectedTabNameView.setTextColor(getResources().getColor(
                        selectedTab.getPosition() == 0 ? R.color.textColor_summary : R.color.color_FA7421));
            }
        } else {
            if (selectedTabNameView != null) {
                selectedTabNameView.setTextColor(getResources().getColor(
                        selectedTab.getPosition() == 0 ? R.color.textColor_summary : R.color.color_FA7421));
            }
        }
    }

    /**
     * Fills the current custom tab view. The 15dp of right padding keeps the title clear of the
     * badge, and the badge shows the count in white.
     */
    private void setTabTitleWithBadge(CharSequence title, String badge) {
        tabNameView.setText(title);
        tabNameView.setPadding(0, 0, DisplayUtils.dpToPx(this, 15.0F), 0);
        badgeView.setText(String.valueOf(badge));
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The fragment list and titles are filled before the adapter is set. setupWithViewPager then
     * creates tabs from the adapter's titles. The indicator padding walks the tab strip's
     * children, so it runs after the tabs exist.
     */
    private void initViewPager() {
        orderFragment = new OndutyOrderListFragment();
        taskFragment = new OndutyTaskListFragment();
        fragments = new ArrayList<>();
        fragments.add(orderFragment);
        fragments.add(taskFragment);
        tabTitles.add("值班单列表");
        tabTitles.add("任务列表");
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabSelectedListener());
        setTabIndicatorPadding(this, tabLayout, 40, 40);
    }

    /**
     * Inflates a fresh tab layout on each call and sets it as the custom view of the tab at index.
     * For example, showTabBadge(1, 3) gives the task tab its title plus a badge reading "3", while
     * showTabBadge(1, 0) shows only the title with the badge gone. Existing custom views are first
     * removed from their parents.
     */
    private void showTabBadge(int index, int totalRecords) {
        detachTabViews();
        tabView = LayoutInflater.from(OndutyOrderListActivity.this).inflate(R.layout.onduty_tab_layout_view, null);
        tabNameView = (TextView) tabView.findViewById(R.id.tv_name);
        badgeView = (TextView) tabView.findViewById(R.id.tv_badge);
        TabLayout.Tab indexTab = tabLayout.getTabAt(index);
        if (totalRecords <= 0) {
            // The title is copied from the tab's own text, which setupWithViewPager took from
            // tabTitles.
            tabNameView.setText(indexTab.getText());
            hideBadge();
            indexTab.setCustomView(tabView);
        } else {
            setTabTitleWithBadge(indexTab.getText(), String.valueOf(totalRecords));
            indexTab.setCustomView(tabView);
        }
    }

    private void unregisterLocationCallback() {
    }

    // detach the custom tab views from their parents before a new one is set
    private void detachTabViews() {
        // Loops once per fragment, so getTabAt must return a tab for every index and the tab count
        // must match the fragment count.
        for (int i = 0; i < fragments.size(); i++) {
            View view = tabLayout.getTabAt(i).getCustomView();
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
        }
    }

    private void hideBadge() {
        badgeView.setVisibility(View.GONE);
    }

    /**
     * Converts dp to pixels using the resources' display metrics. For example, 15dp at density 2.0
     * gives 30.0.
     */
    public float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void setTitleBarTopMargin(int marginTop) {
        super.setViewTopMargin(marginTop, R.id.title_bar);
    }

    /**
     * Event 1 carries the task count under "taskNumber" (a missing key reads as 0) and shows it on
     * tab 1. Event 2 shows a dialog with no click listener. Event 4 clears the task badge when the
     * duty flag is not 1.
     */
    @Override
    public void onEvent(int eventType, Bundle bundle) {
        if (eventType == 1) {
            if (bundle != null) {
                int num = bundle.getInt("taskNumber", 0);
                // A zero count reaches showTabBadge, which hides the badge. Negative counts are
                // ignored.
                if (num >= 0) {
                    showTabBadge(1, num);
                }
            }
        } else if (eventType == 2) {
            DialogUtils.showAppointDialog(this, "您的值班单被结单，" +
                            "请前往安居宝APP查看", "app.dutyOrder.overOrder",
                    (DialogCallbacks.OnDialogClickListener) null);
        } else if (eventType == 4) {// 权限状态变化
            if (AppApplication.getInstance().getDutyFlag() != 1) {
                showTabBadge(1, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onduty_list_view);
        setupStatusBarPadding();
        setupTitleBar();
        // EventBus registration comes after this, so no event can reach onEvent before the pager
        // and tabs exist.
        initViewPager();
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }


    /**
     * Serves the fixed fragment list, and getItem hands back the same two instances each time.
     * Leaving getItemPosition to the default keeps pages in place when the adapter is notified.
     */
    public class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * Handles only selection, which it forwards to updateTabColor. Unselect and reselect do
     * nothing.
     */
    class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabColor(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * <br>功能简述:通过反射设置tablayout的指示线的长度
     *
     * @param context 上下文
     * @param tabs    tablayout
     * @param leftDip 左边的距离
     * @param rightDip 右边的距离
     */
    public void setTabIndicatorPadding(Context context, TabLayout tabs, int leftDip, int rightDip) {
        // Uses reflection to read the TabLayout's private mTabStrip field, the LinearLayout that
        // holds the tab views. If the field is missing, the exception is printed and the method
        // does nothing more.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (tabStrip != null) {
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Converts dip to pixels by density, truncated by the cast. For example, 40 dip at
            // density 3.0 gives 120 px on each side.
            int left = (int) (getDisplayMetrics(context).density * leftDip);
            int right = (int) (getDisplayMetrics(context).density * rightDip);

            // Each tab gets zero padding and width 0 with weight 1, so all tabs share the width
            // evenly. The left and right margins narrow each tab, and the indicator with it.
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
    }

    /**
     * Reads the metrics of the default display through this activity's window manager.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
