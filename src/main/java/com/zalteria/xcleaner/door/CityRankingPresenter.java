/*
 * Feeds the ranking screen. requestCityList and requestRanking call CleanerApi with the
 * CityListPresenter model, whose callbacks land here and are passed to the RankingView. Only
 * ranking requests show the waiting dialog, so only ranking replies hide it. City list replies
 * just show the list, a toast or a connection failure.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CityItemInfo;
import com.zalteria.xcleaner.bean.RankingItemInfo;
import com.zalteria.xcleaner.callback2.CityListPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.RankingView;

import java.util.List;

/**
 * 排行榜: rankings of a city (or the whole country) and the city list.
 */
public class CityRankingPresenter implements CityListPresenter.CityListView {

    private RankingView view;
    private CityListPresenter model;

    public CityRankingPresenter(RankingView rankingView) {
        view = rankingView;
        model = new CityListPresenter(this);
    }

    public void requestCityList() {
        CleanerApi.getCityList(34, model);
    }

    /**
     * @param rankingType 3 服务星级, 1 订单数, 2 收入
     */
    public void requestRanking(int rankingType, String city) {
        // Rankings block the screen while they load, unlike the city list, which loads without a
        // dialog.
        view.showWaitingDialog();
        CleanerApi.getRankingList(33, rankingType, city, AppApplication.getInstance().getCachedPhoneNum(), model);
    }

    @Override
    public void showCityList(List<CityItemInfo> cityItemInfos) {
        view.showCityList(cityItemInfos);
    }

    @Override
    public void showCityListError(String msg) {
        // No dialog to hide, because requestCityList never shows one.
        view.showToastMessage(msg);
    }

    @Override
    public void showRankingList(List<RankingItemInfo> rankingItemInfos) {
        view.hideWaitingDialog();
        view.showRankingList(rankingItemInfos);
    }

    @Override
    public void showRankingError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 城市列表请求失败 */
    @Override
    public void showCityListNetworkError() {
        // A city list failure reports a connection problem without hiding anything, for the same
        // reason: no dialog was shown.
        view.showConnectFail();
    }

    /** 排行榜请求失败 */
    @Override
    public void showRankingNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }
}
