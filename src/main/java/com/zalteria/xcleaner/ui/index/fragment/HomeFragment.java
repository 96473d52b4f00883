/*
 * Home tab. initViews finds the views, creates the fragment's own HomePresenter and starts three
 * requests: profile, slideshow and the notice list from page 0. onResponse routes each result by
 * type to banner building, the clean-status tip or the welcome notice dialog. The tip text and the
 * tip click both branch on the profile's auth and accept flags. The fragment listens on EventBus
 * from initViews until onDestroy, and event 3 re-requests the profile.
 */
package com.zalteria.xcleaner.ui.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.bean.duty.IndexNavigationInfo;
import com.zalteria.xcleaner.bean.index.IndexNavigationResponse;
import com.zalteria.xcleaner.door.HomePresenter;
import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.ui.CleanOrderActivity;
import com.zalteria.xcleaner.ui.PersonalDataActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.TrainOnlineActivity;
import com.zalteria.xcleaner.ui.base.fragment.BaseFragment;
import com.zalteria.xcleaner.ui.index.view.BannerItem;
import com.zalteria.xcleaner.ui.index.view.HeadBannerView;
import com.zalteria.xcleaner.ui.materials_management.MaterialsManagementActivity;
import com.zalteria.xcleaner.ui.onduty.OndutyOrderListActivity;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,EventBus.EventListener {
    private RelativeLayout cleanStatusLayout;
    private TextView tipView;
    private CleanerInfo cleanerInfo;
    HeadBannerView headBanner;
    private HomePresenter presenter;
    /**
     * Holds the banner items handed to the banner view. It is never cleared, so a second slideshow
     * response appends to the first set instead of replacing it.
     */
    List<Object> dataList = new ArrayList<>();
    // 幻灯片数据
    private void loadBanners(IndexNavigationResponse hostInfoResponse) {
        // A null response or null data is skipped. The slideshow list itself is read without a
        // null check.
        if (hostInfoResponse != null && hostInfoResponse.getData() != null) {
            List<IndexNavigationInfo> slideShow = hostInfoResponse.getData().getSlideShow();
            for (int i = 0; i < slideShow.size(); i++) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.setImageUrl(slideShow.get(i).getPicPath());
                bannerItem.setLink(slideShow.get(i).getUrl());
                // Banners carry only an image and a link; title and badge are set to empty
                // strings.
                bannerItem.setTitle("");
                bannerItem.setBadge("");
                dataList.add(bannerItem);
            }
            headBanner.setData(dataList);
        }
    }

    /**
     * An authenticated cleaner who is not yet accepted goes to online training. An accepted
     * cleaner causes no action. An unauthenticated one goes to PersonalDataActivity with request
     * code 0. Both checks read cleanerInfo, so the profile response must have arrived before the
     * tip is tapped.
     */
    private void handleCleanStatusClick() {
        if (cleanerInfo.isAuthFlg()) {
            if (!cleanerInfo.isAccept()) {
                // 去参加线上培训
                startActivity(TrainOnlineActivity.newIntent(getActivity()));
            }
        } else {// 完善个人信息
            startActivityForResult(PersonalDataActivity.createIntent(getActivity(), false),0);
        }
    }

    /**
     * Sets the prompt text and shows the status layout for the two incomplete states. Nothing here
     * sets the layout back to GONE, so an accepted cleaner keeps whatever visibility the layout
     * already has.
     */
    private void showCleanStatusTip() {
        if (cleanerInfo.isAuthFlg()) {
            if (!cleanerInfo.isAccept()) {
                tipView.setText("请先去参加线上培训，等待审核！");
                cleanStatusLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tipView.setText("请完善个人信息，等待审核！");
            cleanStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        headBanner = (HeadBannerView) rootView.findViewById(R.id.head_banner);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        cleanStatusLayout = (RelativeLayout) rootView.findViewById(R.id.rl_clean_status);
        cleanStatusLayout.setOnClickListener(this);
        rootView.findViewById(R.id.rl_duty).setOnClickListener(this);
        rootView.findViewById(R.id.rl_clean_order).setOnClickListener(this);
        rootView.findViewById(R.id.rl_materials).setOnClickListener(this);
        // This presenter belongs to the fragment. The activity's presenter makes its own profile
        // request, so each screen handles its own copy of the response.
        presenter  = new HomePresenter(this);
        presenter .loadCleanerInfo();
        presenter.loadSlideShow();
        presenter.loadNoticeList(0);
        // Registration comes after the presenter is created, because onEvent calls into it.
        EventBus.register(this);
    }

    @Override
    public void onEvent(int event, Bundle data) {
        if (event == 3) {
            if (presenter  != null) {
                showLoading();
            }
            presenter.loadCleanerInfo();
        }
    }


    @Override
    public void onResponse(HttpResult result) {
        switch (result.getType()) {
            case 132: {
                loadBanners((IndexNavigationResponse) result.getData());
                break;
            }
            //获取清洁工信息
            case 52: {

                // The profile is stored before showCleanStatusTip, which reads the field rather
                // than a parameter.
                CleanerInfo cleanerInfo = ((CleanerResponse) result.getData()).getData();
                this.cleanerInfo = cleanerInfo;
                showCleanStatusTip();
                break;
            }
            case 35: {
                List<NoticeItemInfo> data = ((NoticeResponse) result.getData()).getData();
                // A null or empty notice list shows no dialog.
                if (data != null && !data.isEmpty()) {
                    DialogUtils.showWelcomeNoticeDialog(getActivity(), data);
                }
                break;
            }

        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_clean_status:
                handleCleanStatusClick();
                break;
            case R.id.rl_clean_order:
                Bundle bundle = new Bundle();
                // The bundle with type 1 is posted as event 5 before CleanOrderActivity opens, so
                // listeners receive it before the new screen starts.
                bundle.putInt("type", 1);
                EventBus.post(5, bundle);
                startActivity(CleanOrderActivity.createIntent(getActivity(), false));
                break;
            case R.id.rl_duty:
                // Records an analytics event under this key before opening the on-duty order list.
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"check_duty_list");
                getActivity().startActivity(new Intent(getActivity(), OndutyOrderListActivity.class));
                break;
            case R.id.rl_materials:
                startActivity(new Intent(getActivity(), MaterialsManagementActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus stops calling this fragment after
        // it is destroyed.
        EventBus.unregister(this);
    }
}
