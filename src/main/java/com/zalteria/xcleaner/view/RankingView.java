/*
 * Ranking contract: a city list and a ranking list, each delivered by its own callback.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CityItemInfo;
import com.zalteria.xcleaner.bean.RankingItemInfo;

import java.util.List;

public interface RankingView extends BaseView {

    void showCityList(List<CityItemInfo> list);

    void showRankingList(List<RankingItemInfo> list);
}
