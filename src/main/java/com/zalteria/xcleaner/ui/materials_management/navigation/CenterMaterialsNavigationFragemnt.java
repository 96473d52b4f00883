/*
 * Shows a destination marker on an AMap map and tracks the device's own position.
 * onActivityCreated runs initNavi, which registers with the shared AMapNavi instance and, through
 * setUpMap, makes this fragment the map's location source. The map then calls activate, which
 * starts one location client whose fixes update latitude, longitude and the location dot. The host
 * sets address, district and target coordinates, then calls showDestination to clear the map and
 * draw a text marker there. onPause stops the location client through deactivate, and onDestroy
 * releases the map view and the navigation instance.
 */
package com.zalteria.xcleaner.ui.materials_management.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.map.overlay.WalkRouteOverlay;

import java.util.ArrayList;

public class CenterMaterialsNavigationFragemnt extends Fragment
        implements AMapLocationListener, AMap.OnMapLoadedListener, LocationSource,
        AMapNaviListener,
        RouteSearch.OnRouteSearchListener {
    /**
     * 地图控件。
     */
    protected MapView mapView;

    /**
     * 地图对象。
     */
    protected AMap aMap;
    /**
     * Last successful fix of the device, written only in onLocationChanged. Both stay 0.0 until
     * then, and the host reads them as the routing start.
     */
    public double latitude;
    public double longitude;
    private String logTag = "ypz";
    private MarkerOptions markerOptions = null;
    /**
     * 导航对象(单例)
     */
    private AMapNavi naviInstance;

    /**
     * 缓存起点与终点坐标
     */
    protected NaviLatLng startPoint = new NaviLatLng(39.989614, 116.481763);
    /**
     * Replaced by the destination in showMarker. onLocationChanged centers the camera on it, so
     * before showDestination the camera goes to this initial value.
     */
    protected NaviLatLng endPoint = new NaviLatLng(39.983456, 116.415495);

    /**
     * 记录起点与终点
     */
    private ArrayList<NaviLatLng> startHistory = new ArrayList<>();
    private ArrayList<NaviLatLng> endHistory = new ArrayList<>();
    /**
     * 监听
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient;
    /**
     * 声明AMapLocationClientOption对象
     */
    private AMapLocationClientOption locationOption;
    private String address, district;
    /**
     * Destination set by the host before showDestination; both stay 0.0 if never set.
     */
    private double targetLatitude, targetLongitude;
    /**
     * Applied only in onMapLoaded; showMarker and onLocationChanged pass their own literal 15f
     * instead.
     */
    private float zoomLevel = 15.f;

    /**
     * Clears every overlay, records latLng as endPoint and draws a marker whose icon is a rendered
     * view holding the address text. For example, address "Depot" with district "North Rd" gives
     * "Depot\nNorth Rd", while a null or empty district leaves just "Depot". The camera then jumps
     * to latLng at zoom 15 with zero tilt and bearing.
     */
    private void showMarker(LatLng latLng) {
        Log.i(logTag, "add");
        aMap.clear();
        endPoint = new NaviLatLng(latLng.latitude, latLng.longitude);
        View infoWindow = View.inflate(getActivity(), R.layout.my_map_infor_window_layout, null);
        TextView message_adress = (TextView) infoWindow.findViewById(R.id.message_adress);
        // A null address becomes empty, so the concatenation below never prints the text "null".
        if (TextUtils.isEmpty((address))) {
            address = "";
        }
        if (!TextUtils.isEmpty((district))) {
            message_adress.setText(address + "\n" + district);
        } else {
            message_adress.setText(address);
        }
        // A local markerOptions is built here, not the field set in initNavi. The whole inflated
        // view becomes the icon, so the text shows without tapping the marker.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .draggable(false).icon(BitmapDescriptorFactory.fromView(infoWindow)).setFlat(false);
        aMap.addMarker(markerOptions);
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                15f, 0f, 0f));
        aMap.moveCamera(cu);
    }


    /**
     * Of the AMapNaviListener callbacks in this class, only onCalculateRouteFailure(int) and
     * onCalculateRouteSuccess(AMapCalcRouteResult) do anything, and both only log.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    /**
     * Returns the last fixed latitude, or 0.0 before any successful location update.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setTargetLatitude(double targetLatitude) {
        this.targetLatitude = targetLatitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Called by the map once setUpMap has enabled the location layer. The listener kept here
     * receives each successful fix so the map can draw the location dot.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        this.locationListener = listener;
        startLocation();
    }

    public double getLongitude() {
        return longitude;
    }

    public void setTargetLongitude(double targetLongitude) {
        this.targetLongitude = targetLongitude;
    }

    public void setDistrict(String district) {
        this.district = district;
    }


    /**
     * 初始化AMap对象。
     */
    protected void initNavi() {

        // getInstance returns the shared navigation object, which onDestroy later destroys. This
        // fragment is added as a listener for its callbacks.
        naviInstance = AMapNavi.getInstance(getContext());
        naviInstance.addAMapNaviListener(this);
        naviInstance.setEmulatorNaviSpeed(150);
        // The map is fetched and set up again whenever the MapView has been recreated.
        if (aMap == null || aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            // setUpMap must follow the assignment because it configures aMap.
            setUpMap();
        }
        // Draggable options with a default marker icon kept in the field; showMarker builds its
        // own options and does not read these.
        markerOptions = new MarkerOptions().draggable(true);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.defaultMarker(60.0F);
        markerOptions.icon(markerIcon);


    }

    /**
     * 设置地图的定位源与加载监听
     */
    protected void setUpMap() {
        Log.i("ypz", logTag);
        Log.i(logTag, "setUpMap");
        // Registering this fragment as the location source is what lets the map call activate and
        // deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(3);
    }

    /**
     * Called by the map and from onPause. It stops and destroys the client and nulls it, so a
     * later startLocation builds a new one. Dropping the listener means later fixes no longer
     * reach the map.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 开始定位。
     */
    protected void startLocation() {
        // The guard keeps at most one client: activate calls made while a client exists start
        // nothing new.
        if (locationClient == null) {
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);
            //初始化定位
            locationClient = new AMapLocationClient(getContext());
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位回调监听
            locationClient.setLocationListener(this);
            //设置为低功耗定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setInterval(1000000);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // Started only after the listener and options are attached, so the first fix reaches
            // onLocationChanged with these settings.
            locationClient.startLocation();
        }
    }

    @Override
    public void onMapLoaded() {
        // Runs when the map reports it has loaded, applying zoomLevel around the current camera
        // target.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
    }

    /**
     * The target setters must run first, otherwise the marker lands at 0.0, 0.0. Any exception
     * while drawing is logged rather than passed to the caller.
     */
    public void showDestination() {

        try {
            Log.i("ypz","Lat:"+targetLatitude);
            Log.i("ypz","log:"+targetLongitude);
            showMarker(new LatLng(targetLatitude,targetLongitude));
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
    }

    @Override
    public void onGetNavigationText(int arg0, String arg1) {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onStartNavi(int arg0) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Log.e(logTag, "路线计算失败,检查参数情况,arg0:" + errorInfo);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult arg0) {
    }

    @Override
    public void showCross(AMapNaviCross arg0) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo,
                             byte[] laneRecommendedInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {

        // Only logs whether a path exists after a route calculation; nothing is drawn.
        AMapNaviPath naviPath = naviInstance.getNaviPath();
        Log.i(logTag, String.valueOf("is Null"+(naviPath== null)));
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored while no map listener is attached, for example after deactivate. Error
        // code 0 marks a valid fix.
        if (locationListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                locationListener.onLocationChanged
                        (aMapLocation);// 显示系统小蓝点


            } else {
                // Failed fixes are only logged, and latitude and longitude keep their previous
                // values.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e(logTag, errText);
            }
        }
        // Runs for every callback, successful or not. It re-centers the camera on endPoint at zoom
        // 15, so the view returns to the destination rather than following the device.
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()),
                15f, 0f, 0f));
        aMap.moveCamera(cu);
    }


    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onGetNavigationText(String arg0) {
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onGpsOpenStatus(boolean arg0) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    /**
     * Of the route-search callbacks, only walk results are drawn.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int arg1) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Only a zero errorCode with at least one path is drawn; otherwise the map is left
        // unchanged.
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is shown.
                    final WalkPath walkPath = result.getPaths().get(0);
                    // Clearing also removes the destination marker, so only the route overlay
                    // remains.
                    aMap.clear();

                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(getContext(),
                            aMap, walkPath, result.getStartPos(),
                            result.getTargetPos());
                    // removeFromMap runs before addToMap so the overlay starts empty. zoomToSpan
                    // then fits the camera to the route.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                }

            }
        }
    }


    @Override
    public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aModelCross) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragemnt_center_materials_navigation, container, false);
        mapView = (MapView) v.findViewById(R.id.map);
        // The map view must get onCreate with the saved state before initNavi calls getMap.
        mapView.onCreate(savedInstanceState);
        return v;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initNavi runs here, after onCreateView has created mapView, because it reads
        // mapView.getMap().
        initNavi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to mapView, as the AMap MapView expects.
        mapView.onResume();
        // Appends the current points on every resume, so each history grows by one entry per
        // resume.
        startHistory.add(startPoint);
        endHistory.add(endPoint);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while paused; startLocation builds a fresh client the next time
        // activate runs.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding the saved state lets mapView.onCreate restore it when the fragment is
        // recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Destroys the shared AMapNavi instance obtained in initNavi.
        naviInstance.destroy();
        // The client is usually already null by now because onPause called deactivate, so it is
        // checked before use.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

}
