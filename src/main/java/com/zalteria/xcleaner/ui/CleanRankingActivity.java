/*
 * Shows three ranking pages (service star, order and income) in a ViewPager, for either the whole
 * country or one chosen city. Each change of page, tab, scope or city updates rankingType or
 * selectedCity and sends both to CityRankingPresenter.requestRanking. Answers come back through
 * the RankingView callbacks. showRankingList fills the page that matches the rows' type and, when
 * that type is the tab shown, also fills the date and own-rank header. showCityList caches the
 * city list for a PopupWindow grid that is built on first use. onCreate sets selectedCity and
 * builds the pages first, then creates the presenter and sends the first ranking and city-list
 * requests.
 */
package com.zalteria.xcleaner.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.CityAdapter;
import com.zalteria.xcleaner.adapter.FragmentPageAdapter;
import com.zalteria.xcleaner.bean.CityItemInfo;
import com.zalteria.xcleaner.bean.ClosePersonalCenter;
import com.zalteria.xcleaner.bean.RankingItemInfo;
import com.zalteria.xcleaner.component.CustomRadioGroup;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.CityRankingPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.view.RankingView;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CleanRankingActivity extends SwipeBackActivity
                                    implements ViewPager.OnPageChangeListener,
                                               View.OnClickListener, 
                                               RadioGroup.OnCheckedChangeListener,
                                               CustomRadioGroup.OnTabCheckedListener,
                                               RankingView{

    /**
     * Pattern passed to CommonUtils.formatDate for the "截至" date in the header.
     */
    private static final String DATE_PATTERN = "yyyy年MM月dd日";
    /**
     * Page 0; the only page that is not a plain RankingFragment, and it receives rows whose type
     * is neither 1 nor 2.
     */
    private StarRankingFragment serviceStarFragment;
    private RankingFragment orderRankingFragment;
    private RankingFragment incomeRankingFragment;

    @ViewInject(R.id.tv_ranking_date)
    private TextView dateText;

    @ViewInject(R.id.tv_ranking_num)
    private TextView rankingNumText;

    @ViewInject(R.id.city)
    private TextView cityText;// 显示城市名称
    @ViewInject(R.id.icon_arrow)
    private ImageView arrowIcon;

    @ViewInject(R.id.radio_ranking_content)
    private CustomRadioGroup rankingRadioGroup;
    @ViewInject(R.id.radio_service_star)
    private RadioButton serviceStarRadio;
    @ViewInject(R.id.radio_order_ranking)
    private RadioButton orderRankingRadio;
    @ViewInject(R.id.radio_income_ranking)
    private RadioButton incomeRankingRadio;

    @ViewInject(R.id.ranking_viewpager)
    private ViewPager rankingViewPager;

    @ViewInject(R.id.title_layout)
    private View titleLayout;
    @ViewInject(R.id.view_service_star)
    private View serviceStarView;
    @ViewInject(R.id.view_order_ranking)
    private View orderRankingView;
    @ViewInject(R.id.view_income_ranking)
    private View incomeRankingView;

    private List<Fragment> fragments;

    // 显示城市
    private GridView cityGridView;
    private CityAdapter cityAdapter;
    private PopupWindow cityPopup;
    /**
     * Scope sent with every ranking request: a city name, or the country_title string while
     * country-wide scope is checked.
     */
    private String selectedCity;
    /**
     * Last list delivered by showCityList; it is null until the presenter answers, and the grid
     * click handler indexes into it.
     */
    private List<CityItemInfo> cityList;
    private CityRankingPresenter rankingPresenter;

    // 1: 订单排行, 2: 收入排行, 3: 服务星
    private int rankingType = 3; // 服务星

    /**
     * Puts the current city in the label, then creates the pages; the order and income pages are
     * the same RankingFragment class, told apart by extra_ranking_type 1 or 2, which are the same
     * numbers rankingType uses.
     */
    private void initViews(){
        cityText.setText(AppApplication.getInstance().getCity());

        serviceStarFragment = new StarRankingFragment();

        orderRankingFragment = new RankingFragment();
        Bundle bundleOrder = new Bundle();
        bundleOrder.putInt("extra_ranking_type", 1);
        orderRankingFragment.setArguments(bundleOrder);
        
        incomeRankingFragment = new RankingFragment();
        Bundle bundleIncome = new Bundle();
        bundleIncome.putInt("extra_ranking_type", 2);
        incomeRankingFragment.setArguments(bundleIncome);

        // The order of adding sets the page index that onPageSelected and onTabChecked
        // rely on: star 0, order 1, income 2.
        fragments = new ArrayList<>();
        fragments.add(serviceStarFragment);
        fragments.add(orderRankingFragment);
        fragments.add(incomeRankingFragment);

        // The adapter serves the fragments list as built above, so page index and list index
        // agree.
        rankingViewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        rankingViewPager.addOnPageChangeListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.city_view).setOnClickListener(this);
        
        // onCheckedChanged acts only on the country and city button ids; any other checked id
        // falls through its switch with no effect.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        rankingRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        setViewTopMargin(statusBarHeight, R.id.title_layout);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Both branches show the waiting dialog and request with the current rankingType, so the
        // tab stays the same and only the scope changes.
        switch (id) {
            case R.id.radio_btn_country:
                cityText.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.GONE);
                // Country scope hides the city label and arrow and sends the country_title string
                // in place of a city name.
                selectedCity = getResources().getString(R.string.country_title);
                showWaitingDialog();
                rankingPresenter.requestRanking(rankingType, selectedCity);
                break;
            case R.id.radio_btn_city:
                cityText.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
                // Keeps a city picked earlier in the popup; an empty label falls back to the
                // application's city, which is written back to the label so that later reads
                // agree.
                if(!TextUtils.isEmpty(cityText.getText().toString())){
                    selectedCity = cityText.getText().toString();
                }else{
                    cityText.setText(AppApplication.getInstance().getCity());
                    selectedCity = AppApplication.getInstance().getCity();
                }
                showWaitingDialog();
                rankingPresenter.requestRanking(rankingType, selectedCity);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.close:
                finish();
                // After finishing, posts ClosePersonalCenter(true) to the default EventBus for any
                // subscriber to act on.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ClosePersonalCenter(true));
                break;
            case R.id.city_view:
                toggleCityPopup();
                break;
            default:
                break;
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_ranking);
        setupStatusBarPadding();
        // Starts from the application's city, the same value initViews shows in the label, so the
        // first request and the label match.
        selectedCity = AppApplication.getInstance().getCity();
        initViews();
        rankingPresenter = new CityRankingPresenter(this);
        // The first request uses the default rankingType 3, the service star page at index 0.
        rankingPresenter.requestRanking(rankingType, selectedCity);
        rankingPresenter.requestCityList();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup and drops the reference so that no window is left attached to the
        // finished activity.
        if (cityPopup != null) {
            cityPopup.dismiss();
            cityPopup = null;
        }
    }

    @Override
    public void onPageSelected(int index) {
    	// Maps the page index to rankingType (0 to 3, 1 to 1, 2 to 2), closes the city popup,
    	// checks the matching tab and requests rows for the new type and the current scope.
    	switch (index) {
    	case 0:
    	    dismissCityPopup();
    	    rankingType = 3;
            serviceStarRadio.setChecked(true);
            rankingPresenter.requestRanking(rankingType, selectedCity);
    	    break;
    	case 1:
    	    dismissCityPopup();
    	    rankingType = 1;
            orderRankingRadio.setChecked(true);
            rankingPresenter.requestRanking(rankingType, selectedCity);
    	    break;
    	case 2:
    	    dismissCityPopup();
    	    rankingType = 2;
            incomeRankingRadio.setChecked(true);
            rankingPresenter.requestRanking(rankingType, selectedCity);
    	    break;
        default:
            break;
    	}
        
    }

    @Override
    public void onTabChecked(CustomRadioGroup group, int checkedId) {
        // Maps the tab to rankingType, to its indicator position (1 to 3) and to its page index;
        // setCurrentItem fires onPageSelected when the page actually changes, and that sends the
        // request.
        switch (checkedId){
            case R.id.radio_service_star:
                rankingType = 3;
                showRankingTab(1);
                rankingViewPager.setCurrentItem(0);
                break;
            case R.id.radio_order_ranking:
                rankingType = 1;
                showRankingTab(2);
                rankingViewPager.setCurrentItem(1);
                break;
            case R.id.radio_income_ranking:
                rankingType = 2;
                showRankingTab(3);
                rankingViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 只显示所选排行对应的指示条
     */
    private void showRankingTab(int type){
        // The argument is a tab position (1 star, 2 order, 3 income), not a rankingType value. All
        // three indicators are hidden first so that one at most stays visible, and a value outside
        // 1 to 3 leaves none visible.
        serviceStarView.setVisibility(View.GONE);
        orderRankingView.setVisibility(View.GONE);
        incomeRankingView.setVisibility(View.GONE);

        switch (type){
            case 1:
                serviceStarView.setVisibility(View.VISIBLE);
                break;
            case 2:
                orderRankingView.setVisibility(View.VISIBLE);
                break;
            case 3:
                incomeRankingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void dismissCityPopup() {
        // Does nothing when the popup was never built or is already hidden.
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
        }

    }
    private void toggleCityPopup() {
        // Builds the popup on first use only; later calls reuse the same window, grid and adapter.
        if (cityPopup == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.ranking_city_popup_window, null);
            
            cityGridView = (GridView) view.findViewById(R.id.city_gv);
            cityAdapter = new CityAdapter(this);
            cityGridView.setAdapter(cityAdapter);
            
            cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes cityList, the same list showCityList last handed to the
                    // adapter, so the picked item and the name agree.
                    selectedCity = cityList.get(position).getCity();
                    cityText.setText(selectedCity);
                    // Picking a city keeps the current tab and sends a new request for that city.
                    rankingPresenter.requestRanking(rankingType, selectedCity);
                    cityPopup.dismiss();
                }
            });

            // A tap on the popup's root view, outside the grid items, closes it.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cityPopup.dismiss();
                }
            });

            // Any key event on the grid closes the popup; returning false lets the event go on to
            // other handlers.
            cityGridView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    cityPopup.dismiss();
                    return false;
                }
            });

            // Full-screen and focusable (last argument true), so the popup takes touch and key
            // focus while it shows.
            cityPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            cityPopup.setOutsideTouchable(true);
            // Every way of closing resets the arrow to point down, so the arrow tracks the popup's
            // state.
            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrowIcon.setImageResource(R.drawable.icon_arrow_down);
                }
            });
        }
        
        if (cityPopup.isShowing()) {
            cityPopup.dismiss();
        } else {
            // The popup drops below the title layout, and the arrow flips up while it shows.
            cityPopup.showAsDropDown(titleLayout);
            arrowIcon.setImageResource(R.drawable.icon_arrow_up);
            // Runs after showAsDropDown, so isShowing is true and the cached list, null if the
            // presenter has not answered, goes into the adapter; a later showCityList fills the
            // grid.
            showCityList(cityList);
        }
    }

    @Override
    public void showCityList(List<CityItemInfo> list) {
        // The list is always cached; the adapter is updated only while the popup shows, because
        // the adapter exists only once the popup is built.
        this.cityList = list;
        if (cityPopup != null && cityPopup.isShowing()) {
            cityAdapter.setSelectedCity(selectedCity);
            cityAdapter.setCities(list);
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRankingList(List<RankingItemInfo> rankingItemInfoList) {
        // Rows carry the type they were ranked by, so a late answer for a tab left since fills
        // that tab's page and leaves the header to the tab shown. An empty list carries no type
        // and goes to the tab shown.
        int type = rankingItemInfoList != null && !rankingItemInfoList.isEmpty() ? rankingItemInfoList.get(0).getType() : rankingType;
        // Date and own rank are shown only for rows of the tab on screen. For example, with
        // rankingType 1, rows typed 2 fill the income page and leave the header as it was.
        if(type == rankingType && rankingItemInfoList != null && !rankingItemInfoList.isEmpty()){
            dateText.setVisibility(View.VISIBLE);
            rankingNumText.setVisibility(View.VISIBLE);
            dateText.setText(String.format("截至 %s", CommonUtils.formatDate(rankingItemInfoList.get(0).getRankingDate(), DATE_PATTERN)));
            showMyRanking(rankingItemInfoList);
        }else if(type == rankingType){
            dateText.setVisibility(View.GONE);
            rankingNumText.setText(R.string.not_on_the_list);
        }

        // Each page shows its planning view when the list is null or empty and hides it otherwise;
        // types other than 1 and 2 go to the star page.
        if(type == 1){
            orderRankingFragment.setPlanningVisibility(rankingItemInfoList == null || rankingItemInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            orderRankingFragment.getAdapter().setRankings(rankingItemInfoList);
            orderRankingFragment.getAdapter().notifyDataSetChanged();
        }else if(type == 2){
            incomeRankingFragment.setPlanningVisibility(rankingItemInfoList == null || rankingItemInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            incomeRankingFragment.getAdapter().setIncomeRankings(rankingItemInfoList);
            incomeRankingFragment.getAdapter().notifyDataSetChanged();
        }else{
            serviceStarFragment.setPlanningVisibility(rankingItemInfoList == null || rankingItemInfoList.size() == 0 ? View.VISIBLE : View.GONE);
            serviceStarFragment.getAdapter().setRankings(rankingItemInfoList);
            serviceStarFragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 显示我的排名
     */
    private void showMyRanking(List<RankingItemInfo> list){

        // Looks for the first row whose cleaner account equals the cached phone number; -1 marks
        // no match. For example, a match with rank 5 shows ranking_num formatted with 5.
        if(list != null){
            int rankingNum = -1;
            for (RankingItemInfo rankingItemInfo : list){
                if (rankingItemInfo.getCleanerAccount().equals(AppApplication.getInstance().getCachedPhoneNum())){
                    rankingNum = rankingItemInfo.getRankingNum();
                    break;
                }
            }

            if(rankingNum == -1){
                rankingNumText.setText(R.string.not_on_the_list);
                return;
            }

            rankingNumText.setText(String.format(getString(R.string.ranking_num), rankingNum));
        }else{
            rankingNumText.setText(R.string.not_on_the_list);
        }
    }



    @Override
    public void onBackPressed() {
        // Back first closes an open city popup; only a second back finishes the screen.
        if (cityPopup != null && cityPopup.isShowing()) {
            cityPopup.dismiss();
        } else {
            finish();
        }
    }
}
