/*
 * Routes city list and cleaning ranking responses from ResponseDispatcher to a CityListView. Each
 * result handler checks status first and data second. A failed status shows the server message, a
 * null payload shows a fixed text, and otherwise the list goes to the view. Request failures call
 * the base handler before the view's network error hook.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CityItemInfo;
import com.zalteria.xcleaner.bean.CityListResponse;
import com.zalteria.xcleaner.bean.RankingItemInfo;
import com.zalteria.xcleaner.bean.RankingListResponse;

import java.util.List;

/**
 * 城市列表和排行榜的Presenter
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName CityListPresenter
 */
public class CityListPresenter extends ResponseDispatcher {

    private CityListView view;

    public CityListPresenter(CityListView view) {
        this.view = view;
    }

    /**
     * A true status with null data still counts as an error, reported with a fixed text instead of
     * the server message.
     */
    @Override
    protected void onCityList(CityListResponse cityListResponse) {
        if (!cityListResponse.getStatus()) {
            view.showCityListError(cityListResponse.getMsg());
        } else if (cityListResponse.getData() != null) {
            view.showCityList(cityListResponse.getData());
        } else {
            view.showCityListError("getCityList data null!!");
        }
    }

    /**
     * Same three-way split as onCityList; the fixed text names the ranking request, so the two
     * null-data cases can be told apart.
     */
    @Override
    protected void onRankingList(RankingListResponse rankingListResponse) {
        if (!rankingListResponse.getStatus()) {
            view.showRankingError(rankingListResponse.getMsg());
        } else if (rankingListResponse.getData() != null) {
            view.showRankingList(rankingListResponse.getData());
        } else {
            view.showRankingError("getCleanRankingList data null!!");
        }

    }

    @Override
    protected void onCityListFailed() {
        // City list and ranking list failures each have their own view hook.
        super.onCityListFailed();
        view.showCityListNetworkError();
    }

    /**
     * Base handling runs before the view is told, in the same order as onCityListFailed.
     */
    @Override
    protected void onRankingListFailed() {
        super.onRankingListFailed();
        view.showRankingNetworkError();
    }

    /**
     * 城市列表视图
     *
     * @ClassName CityListPresenter#CityListView
     */
    public interface CityListView {

        // 展示城市列表
        void showCityList(List<CityItemInfo> cityItemInfos);

        // 显示服务器数据错误
        void showCityListError(String msg);

        // 显示排行榜列表
        void showRankingList(List<RankingItemInfo> rankingItemInfos);

        // 展示排行榜错误信息
        void showRankingError(String msg);

        // 城市列表请求失败
        void showCityListNetworkError();

        // 排行榜请求失败
        void showRankingNetworkError();

    }
}
