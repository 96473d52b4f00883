/*
 * Turns on route calculation in NavigationFragment and inherits everything else.
 */
package com.zalteria.xcleaner.ui;

/**
 * 房间导航页: 与热点页相同的地图和导航弹窗, 目的地为房间 ("extra_address"/"extra_location"),
 * 并计算步行和公交路线, 公交路线交给公交指引页.
 */
public class RoomNavigationFragment extends NavigationFragment {

    @Override
    protected boolean shouldCalculateRoute() {
        return true;
    }
}
