// Stand-in for the AMap navi SDK (no served build matches the API the app was written for, and its engine is native): the navigation callbacks, shaped as the app's listeners implement them.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * 导航回调。各版本导航 SDK 之间增减过的回调（不是每个监听者都实现的）带有空的默认实现。
 */
public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int type);

    default void onTrafficStatusUpdate() {
    }

    void onLocationChange(AMapNaviLocation location);

    void onGetNavigationText(int type, String text);

    default void onGetNavigationText(String text) {
    }

    void onEndEmulatorNavi();

    void onArriveDestination();

    default void onCalculateRouteSuccess(int[] routeIds) {
    }

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onCalculateRouteFailure(int errorInfo);

    default void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    default void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onArrivedWayPoint(int wayId);

    void onGpsOpenStatus(boolean enabled);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onNaviInfoUpdated(AMapNaviInfo naviInfo);

    default void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    default void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    default void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    void showCross(AMapNaviCross cross);

    void hideCross();

    default void showModeCross(AMapModelCross cross) {
    }

    default void hideModeCross() {
    }

    void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

    default void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    void hideLaneInfo();

    void notifyParallelRoad(int type);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void OnUpdateTrafficFacility(TrafficFacilityInfo info);

    void updateAimlessModeStatistics(AimLessModeStat stat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    default void onPlayRing(int type) {
    }

    default void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }
}
