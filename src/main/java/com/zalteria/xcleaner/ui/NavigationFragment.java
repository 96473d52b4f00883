/*
 * Map navigation screen with no contact details that offers a popup for handing the trip to an
 * external map app. It uses the activity, rootView, currentPoint and destinationPoint from
 * BaseMapFragment. It hides the contact area in setupContent and returns false from
 * shouldCalculateRoute. The navigation callbacks required by the base interfaces are left empty.
 */
package com.zalteria.xcleaner.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.services.route.RideRouteResult;
import com.zalteria.xcleaner.utils.MapNavigator;
import com.zalteria.xcleaner.utils.CoordinateTransform;

public class NavigationFragment extends BaseNavigationFragment implements View.OnClickListener {

    /**
     * Created on the first show and then reused, so its listeners are bound once.
     */
    private PopupWindow navigationPopup;

    private void showNavigationPopup() {
        if ( navigationPopup == null ) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window_navigation, null);
            contentView.findViewById(R.id.btn_baidu_navi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                    // Without a current location, the Baidu option does nothing. Otherwise both
                    // points are converted from GCJ-02 to BD-09.
                    if ( currentPoint != null ) {
                        Double[] locations1 = CoordinateTransform.gcj02ToBd09(currentPoint.getLongitude(), currentPoint.getLatitude());
                        Double[] locations2 = CoordinateTransform.gcj02ToBd09(destinationPoint.getLongitude(), destinationPoint.getLatitude());

                        // Element 1 of each converted pair goes before element 0, which reverses
                        // the longitude-first order passed to gcj02ToBd09.
                        MapNavigator.routeToBaiduMap(activity, locations1[1], locations1[0], locations2[1], locations2[0]);
                    }
                }
            });

            contentView.findViewById(R.id.btn_amap_navigation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                    // Passes both start and destination to Amap without conversion, with latitude
                    // before longitude for each point.
                    MapNavigator.routeToAmap(activity, currentPoint.getLatitude(), currentPoint.getLongitude(), destinationPoint.getLatitude(), destinationPoint.getLongitude());
                }
            });
            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                }
            });

            // A tap on the full-screen background, outside the buttons, closes the popup.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                }
            });

            // Full-screen and focusable; outside touches can dismiss it.
            navigationPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            navigationPopup.setOutsideTouchable(true);
        }

        // Shown over rootView at bottom centre with no offset.
        navigationPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void setupContent() {
        // Hides the contact block that the shared navigation layout contains.
        rootView.findViewById(R.id.view_contact_way).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_to_guide).setOnClickListener(this);
    }

    @Override
    protected boolean shouldCalculateRoute() {
        // This screen does not ask for route calculation.
        return false;
    }

    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.btn_to_guide ) {
            showNavigationPopup();
        }
    }

    /**
     * This and the following callbacks are required by the base listener interfaces and are left
     * empty.
     */
    @Override
    public void onGetNavigationText(String text) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int i) {

    }
}
