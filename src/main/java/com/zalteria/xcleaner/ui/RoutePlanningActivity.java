/*
 * Base screen that draws a walking route on an AMap MapView. Subclasses call initMapView, which
 * makes this activity the map's location source and sets up RouteSearch, and initNavi, then give a
 * destination string through setDestination. Location updates start only once both a location
 * client and a destination exist. On the first fix with a valid destination, onLocationChanged
 * sends a walk search and a bus search, and onWalkRouteSearched draws the first walking path and
 * zooms to it. Lifecycle calls are passed on to the MapView, and pausing stops location updates.
 */
package com.zalteria.xcleaner.ui;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.map.overlay.WalkRouteOverlay;

import java.util.ArrayList;

public abstract class RoutePlanningActivity extends OrderMakingActivity implements AMapLocationListener,
        AMap.OnMapLoadedListener, LocationSource, AMapNaviListener, RouteSearch.OnRouteSearchListener {

    private static final String TAG = RoutePlanningActivity.class.getSimpleName();

    /**
     * Created in initNavi; onDestroy calls destroy on it without a null check, so subclasses must
     * call initNavi before the activity is destroyed.
     */
    private AMapNavi naviInstance;
    protected MapView mapView;
    /**
     * Set by the map in activate and cleared in deactivate; while it is null, onLocationChanged
     * ignores fixes.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    protected AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Expected as "longitude,latitude"; location updates do not start until it is set.
     */
    private String destinationAddress;
    private RouteSearch routeSearch;
    /**
     * Initial values, replaced in onLocationChanged once a fix and a two-part destination arrive.
     */
    private NaviLatLng startPoint = new NaviLatLng(39.989614, 116.481763);
    private NaviLatLng endPoint = new NaviLatLng(39.983456, 116.415495);
    private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
    /**
     * Set by the first route request and never cleared, so each instance sends at most one walk
     * and one bus search, even if the destination later changes.
     */
    private boolean routeRequested = false;

    @Override
    protected abstract int getOrderId();

    protected void initNavi(float spd) {
        // Registers this activity for navigation callbacks; the emulator speed is fixed at 150.
        naviInstance = AMapNavi.getInstance(this);
        naviInstance.addAMapNaviListener(this);
        naviInstance.setEmulatorNaviSpeed(150);
    }

    /**
     * 进行必要配置
     */
    protected void initMapView(Bundle savedInstanceState) {
        // The MapView receives the saved state before getMap is used; the null check makes initMap
        // run only once per activity.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            initMap();
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client and its options are built only once, in battery-saving mode with a 10000 ms
        // interval. Updates start here only if a destination is already known; otherwise
        // setDestination starts them.
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setInterval(10000);
            locationClient.setLocationOption(locationOption);
            if (destinationAddress != null) {
                locationClient.startLocation();
            }
        }
    }

    /**
     * 初始化定位
     */
    protected void initMap() {
        // Registering this activity as location source makes the map call activate and deactivate;
        // the RouteSearch listener sends search results to the route callbacks below.
        aMap.setLocationSource(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and nulls it, so the next activate builds a new client
        // with fresh options; onPause calls this.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * If the client does not exist yet, the destination is only stored and activate starts updates
     * later. Example: "116.4,39.9" means longitude 116.4, latitude 39.9.
     */
    public void setDestination(String latlng) {
        destinationAddress = latlng;
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a good fix; other codes are only logged. The destination must split
        // into exactly two parts, and the second part becomes latitude. Example: "116.4,39.9"
        // gives endPoint (39.9, 116.4). A non-numeric part makes parseDouble throw.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                String[] destination = CommonUtils.splitByComma(destinationAddress);
                if (destination != null && destination.length == 2) {
                    startPoint = new NaviLatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    endPoint = new NaviLatLng(Double.parseDouble(destination[1]),
                            Double.parseDouble(destination[0]));
                    if (!routeRequested) {
                        routeRequested = true;
                        LatLonPoint from = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                        LatLonPoint to = new LatLonPoint(Double.parseDouble(destination[1]),
                                Double.parseDouble(destination[0]));
                        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
                        // Both queries use mode 0; the bus query also uses the city code from this
                        // fix. Both searches run asynchronously and report to onWalkRouteSearched
                        // and onBusRouteSearched.
                        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
                        RouteSearch.BusRouteQuery query1 = new RouteSearch.BusRouteQuery(fromAndTo, 0,
                                amapLocation.getCityCode(), 0);
                        routeSearch.calculateWalkRouteAsyn(query);
                        routeSearch.calculateBusRouteAsyn(query1);
                    }
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDecorPadding();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView and the navigation instance are destroyed, and the location client too if
        // one still exists.
        mapView.onDestroy();
        naviInstance.destroy();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        if (naviInstance.getNaviPath() != null) {
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        Log.e(TAG, "路线计算失败,检查参数情况");
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        // The route is drawn only when errorCode is 0 and at least one path exists; only the first
        // path is used. aMap.clear removes every overlay before the route overlay is added, and
        // zoomToSpan fits the camera to the route.
        if (errorCode == 0) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    final WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    aMap.clear();
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // deactivate stops and destroys the location client, so no fixes arrive while paused.
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Each resume appends the current start and end points, so both lists grow by one entry
        // per resume.
        startPoints.add(startPoint);
        endPoints.add(endPoint);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView needs the outgoing state so its onCreate can restore it.
        mapView.onSaveInstanceState(outState);
    }
}
