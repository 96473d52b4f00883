/*
 * Shows a destination on an AMap map, tracks the device location and, on the first usable fix,
 * asks for walking and bus routes between the destination and the device. It draws the first
 * walking path and turns bus paths into step lists for the host. onCreate sets up in a fixed
 * order: initNavi reads the destination from the arguments, either a RoomInfo with repositories or
 * a plain address and location pair. Then setupViews builds the map, the marker and the repository
 * picker, and the subclass's setupContent runs last. Coordinates are kept as "longitude,latitude"
 * text in locationText; index 1 is parsed as latitude and index 0 as longitude. The map starts and
 * stops the location client through activate and deactivate, and isRouteSearched limits route
 * searching to one request per instance.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.zalteria.xcleaner.R;
import com.zalteria.xcleaner.adapter.CentralWarehouseAdapter;
import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.bean.RepositoryItem;
import com.zalteria.xcleaner.bean.RoomInfo;
import com.zalteria.xcleaner.bean.RouteText;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.map.overlay.WalkRouteOverlay;
import com.zalteria.xcleaner.view.BusRouteView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is registered as the map's location source and load listener, the location client's
 * listener, the navigator's listener, the RouteSearch listener and the adapter's click listener.
 * Subclasses supply the layout, extra content and whether routes are searched.
 */
public abstract class BaseMapFragment extends Fragment implements AMapLocationListener, AMap.OnMapLoadedListener, LocationSource, AMapNaviListener, RouteSearch.OnRouteSearchListener, CentralWarehouseAdapter.OnItemClickListener {
    /**
     * 地图上的监听事件
     */
    private OnLocationChangedListener mListener;
    /**
     * 标记上显示的地址名称
     */
    private String address;
    /**
     * 定位管理
     */
    private AMapLocationClient mAMapLocationClient;
    /**
     * 定位参数设置
     */
    private AMapLocationClientOption locationOption;
    private Marker marker;
    /**
     * 当前点,也就是你到终点的
     */
    protected NaviLatLng currentPoint=new NaviLatLng(39.989614, 116.481763);
    /**
     * 目的地
     */
    protected NaviLatLng destinationPoint=new NaviLatLng(39.983456, 116.415495);
    /**
     * 起点列表
     */
    private ArrayList<NaviLatLng> currentPoints=new ArrayList<>();
    /**
     * 结束点
     */
    private ArrayList<NaviLatLng> destinationPoints=new ArrayList<>();
    /**
     * 导航类
     */
    private AMapNavi mAMapNavi;
    /**
     * 距离:
     */
    private String distanceText;
    /**
     * 展示中央仓库(可以点击)
     */
    private android.support.v7.widget.RecyclerView repositoryRecycler;
    /**
     * 路线搜索
     */
    private RouteSearch mRouteSearch;

    /**
     * Shown in room_title and used as the closing step text of walk-only bus itineraries; comes
     * from the first repository, the extra_address argument or a clicked repository.
     */
    private String roomTitle;
    private TextView titleView;
    /**
     * 地址点
     */
    protected String locationText;
    /**
     * 给地址上MARK.
     */
    private MarkerOptions markerOption = null;

    /**
     * Zoom used by every camera move here: marker placement, each location fix and map load.
     */
    private float zoomlevel = (float) 15;
    /**
     * 所有的布局
     */
    protected View rootView;
    /**
     * 这个是地图的控件
     */
    protected MapView mMapView;
    /**
     * 地图对象
     */
    protected AMap aMap;
    /**
     * 记录列表是否展开
     */
    private boolean aBoolean =false;
    /**
     * 显示中央仓库的
     */
    private LinearLayoutManager xrecyclerViewLayoutManager;
    /**
     * 中央仓库的适配器
     */
    private CentralWarehouseAdapter xrecyclerViewAdapter;

    private android.widget.LinearLayout layout;

    private android.widget.ImageView imageQ;
    /**
     * Assigned only in onActivityCreated, which runs after onCreate, so it is still null while
     * setupViews and setupContent run.
     */
    protected Context activity;
    /**
     * Null unless the arguments carry "roomInfo"; setupViews checks for null before building the
     * picker.
     */
    private RoomInfo roomInfo;
    private static final String LOG_TAG="ypz";
    /**
     * 是否已经发起过路线搜索
     */
    private boolean isRouteSearched = false;
    /**
     * Assigned in onAttach, then replaced with getActivity() in onCreate. The location client,
     * navigator, RouteSearch, adapter and walk overlay are built with it, and onBusRouteSearched
     * casts it to BusRouteView.
     */
    private Context context;

    /**
     * 能否画路线
     */
    protected abstract boolean shouldCalculateRoute();

    /**
     * Called last in onCreate, after rootView, mMapView and aMap exist and the marker is placed.
     */
    protected abstract void setupContent();

    /**
     * Inflated in onCreate. The layout must provide map, room_title, show_image, show_image_layout
     * and central_ry, because setupViews calls methods on each of them directly.
     */
    protected abstract int getLayoutId();

    /**
     * 设置地图上的点.
     */
    private void showMarker(LatLng latLng){
        Log.i(LOG_TAG, "add");
        // Clearing removes every earlier marker and overlay, including a walk route drawn by
        // onWalkRouteSearched, so only this destination marker remains.
        aMap.clear();
        // The destination follows the marker, so later location fixes recenter the camera on this
        // point.
        destinationPoint = new NaviLatLng(latLng.latitude,latLng.longitude);
        View infoWindow = View.inflate(getActivity(), R.layout.my_map_infor_window_layout, null);
        TextView viewById = (TextView) infoWindow.findViewById(R.id.message_adress);
        // A null address becomes an empty string before it reaches the label.
        address= TextUtils.isEmpty(address)?"":address;
        viewById.setText(address);
        // The inflated info-window view itself becomes the marker icon through fromView, so the
        // address text is drawn as the marker, not as a popup.
        MarkerOptions markerOptions1 = new MarkerOptions().position(latLng)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromView(infoWindow))
                .setFlat(false);
        aMap.addMarker(markerOptions1);
        // Centers on the marker at zoomlevel with zero tilt and zero bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoomlevel, 0, 0));
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * Runs after initNavi, so locationText, roomTitle and roomInfo already hold the argument
     * values.
     */
    protected void setupViews(Bundle savedInstanceState) {
        mMapView = (MapView) rootView.findViewById(R.id.map);
        // The MapView lifecycle must be forwarded before getMap is used; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);
        // setUpMap runs only when no map object has been obtained yet.
        if (aMap == null) {
            aMap = mMapView.getMap();
            /**
             * 地图的基础设置
             */
            setUpMap();
        }
        /**
         * 给我们的地址MARK的设置
         */
        String[] lLs = CommonUtils.splitByComma(locationText);
        markerOption = new MarkerOptions().draggable(true);
        final BitmapDescriptor defaultMarker = BitmapDescriptorFactory.defaultMarker(60);
        markerOption.icon(defaultMarker);
        try {
            // The parts are read as longitude at index 0 and latitude at index 1: "116.48,39.98"
            // gives LatLng(39.98, 116.48). A missing or malformed value throws, the message is
            // logged, and the map keeps no marker.
            showMarker(new LatLng(Double.parseDouble(lLs[1]), Double.parseDouble(lLs[0])));
        }catch (Exception e){
            Log.e(LOG_TAG,e.getMessage());
        }
        titleView = (TextView) rootView.findViewById(R.id.room_title);
        titleView.setText(roomTitle);
        imageQ = (android.widget.ImageView) rootView.findViewById(R.id.show_image);
        layout = (android.widget.LinearLayout) rootView.findViewById(R.id.show_image_layout);
        // aBoolean records whether the repository list is open; each tap flips the list's
        // visibility, the arrow icon and the flag. The listener is attached before
        // repositoryRecycler is looked up below, which works because the field is read only when a
        // tap happens.
        layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!aBoolean) {
                    repositoryRecycler.setVisibility(View.VISIBLE);
                    imageQ.setImageResource(R.drawable.icon_arrow_up);
                }
                else {
                    repositoryRecycler.setVisibility(View.GONE);
                    imageQ.setImageResource(R.drawable.icon_arrow_down);
                }
                aBoolean = !aBoolean;
            }
        });
        //适配器controler
        repositoryRecycler = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.central_ry);
        // roomInfo comes from the "roomInfo" argument read in initNavi, which must run first. Without
        // it (room navigation) or with an empty list the method returns before the recycler gets an adapter or a visibility
        // change.
        if (roomInfo == null || roomInfo.getRepositoryList() == null || roomInfo.getRepositoryList().size() == 0) {
            return;
        }
        //如果有多个
        if (roomInfo.getRepositoryList().size() > 1) {
            //初始化列表的状态
            aBoolean = false;
            //列表的控制器
            xrecyclerViewLayoutManager = new LinearLayoutManager(context);
            //纵向
            xrecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // With more than one repository, the adapter is filled but the list starts hidden and
            // the arrow is shown, so the user opens it with a tap.
            repositoryRecycler.setLayoutManager(xrecyclerViewLayoutManager);
            xrecyclerViewAdapter = new CentralWarehouseAdapter(context);
            xrecyclerViewAdapter.setOnItemClickListener(this);
            repositoryRecycler.setAdapter(xrecyclerViewAdapter);
            xrecyclerViewAdapter.setRepositories(roomInfo.getRepositoryList());
            xrecyclerViewAdapter.notifyDataSetChanged();
            repositoryRecycler.setVisibility(android.view.View.GONE);
            imageQ.setVisibility(android.view.View.VISIBLE);
        } else {
            //只有一个地址
            imageQ.setVisibility(android.view.View.GONE);
            // A single repository needs no picker, so both the arrow and the list stay hidden.
            repositoryRecycler.setVisibility(android.view.View.GONE);

        }
    }

    /**
     * 中央仓库的点击
     */
    @Override
    public void onItemClick(android.view.View view, RepositoryItem repositoryItem) {
        // Switches the destination to the picked repository: title, locationText, marker label and
        // distance text are replaced, then showMarker redraws and recenters.
        roomTitle = repositoryItem.getRepositoryName();
        titleView.setText(roomTitle);
        locationText = repositoryItem.getRepositoryLocation();
        Log.d("changeLocate", locationText);
        repositoryRecycler.setVisibility(View.GONE);
        // The list is always hidden, but the icon and flag are flipped from their current state.
        // After opening the list by tapping, aBoolean is true here, so the arrow turns down and
        // aBoolean becomes false, matching the closed list.
        if (aBoolean)
            imageQ.setImageResource(R.drawable.icon_arrow_down);
        else
            imageQ.setImageResource(R.drawable.icon_arrow_up);
        aBoolean = !aBoolean;
        address = repositoryItem.getRepositoryName();
        distanceText = repositoryItem.getDistance();
        // The repository location must be "longitude,latitude" text; s[1] becomes latitude.
        String[] s = locationText.split(",");
        //点击列表以后显示对应的位置点.
        showMarker(new LatLng(Double.parseDouble(s[1]), Double.parseDouble(s[0])));
    }

    @Override//这个是激活的状态
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Keeps the map's listener so fixes can be forwarded to draw the location dot;
        // startLocation builds a client only if none exists.
        this.mListener = onLocationChangedListener;
        startLocation();
    }

    /**
     * 初始化导航和获取数据的
     */
    protected void initNavi(){
        // The navigator comes from getInstance and this fragment registers as its listener;
        // onDestroy calls destroy on it.
        mAMapNavi = AMapNavi.getInstance(context);
        mAMapNavi.addAMapNaviListener(this);
        // 设置模拟导航的行车速度
        mAMapNavi.setEmulatorNaviSpeed(150);
        // A serializable RoomInfo under "roomInfo" takes precedence. Otherwise extra_address and
        // extra_location describe one room. With no arguments, roomTitle, locationText and the
        // default destination are left as they are.
        if(getArguments()!=null && getArguments().containsKey("roomInfo")){
            roomInfo = (RoomInfo) getArguments().getSerializable("roomInfo");
            // Only the first repository seeds the title, location, marker label and destination;
            // the others are reachable through the picker.
            if(roomInfo.getRepositoryList()!=null && roomInfo.getRepositoryList().size()>0){
                roomTitle = roomInfo.getRepositoryList().get(0).getRepositoryName();
                locationText = roomInfo.getRepositoryList().get(0).getRepositoryLocation();
                address=roomInfo.getRepositoryList().get(0).getRepositoryName();
                String[] s = CommonUtils.splitByComma(locationText);
                destinationPoint = new NaviLatLng(Double.parseDouble(s[1]), Double.parseDouble(s[0]));
            }else{
                // An empty repository list leaves locationText and destinationPoint unchanged.
                roomTitle = "";
            }
        } else if (getArguments() != null) {
            // 房间导航: 没有仓库列表, 目的地是房间地址和位置
            roomTitle = address = getArguments().getString("extra_address");
            locationText = getArguments().getString("extra_location");
            String[] s = CommonUtils.splitByComma(locationText);
            destinationPoint = new NaviLatLng(Double.parseDouble(s[1]), Double.parseDouble(s[0]));
        }
    }

    @Override//取消激活状态
    public void deactivate() {
        // Stopping, destroying and nulling the client lets the next activate build a fresh one;
        // onPause also calls this.
        mListener = null;
        if (mAMapLocationClient != null) {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
        }
        mAMapLocationClient = null;
    }

    /**
     * 设置地图的东西
     */
    protected void setUpMap() {
        Log.i(LOG_TAG, LOG_TAG);
        Log.i(LOG_TAG, "setUpMap");
        // With this fragment as location source and my-location enabled below, the map calls
        // activate and deactivate to drive location updates.
        aMap.setLocationSource(this);
        aMap.setOnMapLoadedListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(3);
        // RouteSearch exists only after setUpMap, which setupViews triggers; onLocationChanged
        // uses it without a null check.
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
    }

    /**
     * 开始定位了.
     */
    protected void startLocation() {
        // The null check means repeated activate calls reuse one client until deactivate clears
        // it.
        if (mAMapLocationClient == null) {
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            mAMapLocationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            mAMapLocationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 1 * 1000 * 1000 ms is 1,000,000 ms, about 16.7 minutes between fixes.
            locationOption.setInterval(1 * 1000 * 1000);
            mAMapLocationClient.setLocationOption(locationOption);
            mAMapLocationClient.startLocation();
        }
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes that arrive after deactivate has cleared mListener are ignored. Error code 0 means
        // success; other codes are only logged, but the camera still recenters on the destination
        // after either branch.
        if (mListener != null && location != null) {
            if (location.getErrorCode() == 0) {
                /**
                 * 当前地址画点. 就是蓝色的定位点.
                 */
                mListener.onLocationChanged(location);// 显示系统小蓝点
                //起点位置
                final String[] cLPs = CommonUtils.splitByComma(locationText);
                Log.d("locatePosition", String.valueOf(locationText));
                // currentPoint and routing are updated only when locationText splits into exactly
                // two parts.
                if (cLPs != null && cLPs.length == 2) {
                    currentPoint = new NaviLatLng(location.getLatitude(), location.getLongitude());
                    // The flag is set before the async calls and is never cleared here, so only
                    // one search pair is sent per instance, even if it fails or the user picks
                    // another repository.
                    if(!isRouteSearched && shouldCalculateRoute()) {//抽象方法.
                        isRouteSearched = true;
                        final LatLonPoint oldPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                        // 从地址点到用户点
                        final LatLonPoint newPoint = new LatLonPoint(Double.parseDouble(cLPs[1]), Double.parseDouble(cLPs[0]));
                        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(newPoint, oldPoint);
                        // Both queries share the same from and to points, and the bus query also
                        // takes the fix's city code. The two async calls answer independently
                        // through onWalkRouteSearched and onBusRouteSearched.
                        final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);

                        final RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(fromAndTo, 0,
                                location.getCityCode(), 0);
                        Log.i(LOG_TAG, "开始计算");
                        mRouteSearch.calculateWalkRouteAsyn(query);
                        mRouteSearch.calculateBusRouteAsyn(busQuery);
                    }
                }
            } else {
                String errText = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
                Log.e(LOG_TAG,errText);

            }
            /**
             * 地址地位置的经纬度
             */
            LatLng latLng = new LatLng(destinationPoint.getLatitude(), destinationPoint.getLongitude());
            // Each successful or failed fix recenters on the destination at zoomlevel, which can
            // move the view away from a route that was just drawn.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoomlevel, 0, 0));
            aMap.moveCamera(cameraUpdate);
        }
    }
    /**
     * The navigation callbacks from here to hideLaneInfo are required by AMapNaviListener; only
     * the two route-calculation ones do anything, and they just log.
     */
    @Override
    public void notifyParallelRoad(int i) {

    }
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }
    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // Only logs whether the navigator currently holds a path.
        Log.i(LOG_TAG, String.valueOf("is Null" + (mAMapNavi.getNaviPath() == null)));
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        String errMsg = "路线计算失败,检查参数情况,arg0:" + i;
        Log.e(LOG_TAG,errMsg);
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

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

    /**
     * Reapplies zoomlevel once the map has loaded; zoomTo keeps the current center.
     */
    @Override
    public void onMapLoaded() {
        /**
         * 地图加载完成后设置缩放级别
         */
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomlevel));
    }

    /**
     * 返回的步行道路
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        // Result code 0 is success; other codes and empty results are dropped without any message.
        // Only the first path is drawn.
        if (i == 0) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    // Clearing removes the destination marker placed by showMarker before the
                    // route overlay is added.
                    aMap.clear();
                    final WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(context, aMap, walkPath,
                            walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    /**
     * 公交路线查询显示
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        // The cast happens before the result is checked, so the host must implement BusRouteView.
        // A non-zero code shows nothing, zero with no paths calls showBusRoutes(1, null), and zero
        // with paths calls showBusRoutes(2, list).
        final BusRouteView busRouteView = ((BusRouteView) context);
        if (i == 0) {
            if (busRouteResult != null && busRouteResult.getPaths() != null
                    && busRouteResult.getPaths().size() > 0) {
                BusPath busPath;
                BusRouteInfo routeInfo;//公交路线信息
                StringBuilder routeSummary;//路线概要
                String totalLineName;
                RouteText routeText;
                RouteBusLineItem routeBusLineItem;
                String departureBusStation, arrivalBusStation;
                String walkText;//步行的说明
                float walkDistance;
                List<RouteBusLineItem> busLineItemList;
                List<RouteText> routeTextList;
                List<BusRouteInfo> busRouteInfos = new ArrayList<>();
                List<WalkStep> walkSteps;
                // Each path becomes one BusRouteInfo holding a summary line, a chained line name
                // and an ordered list of RouteText steps.
                for (int k = 0; k < busRouteResult.getPaths().size(); k++) {
                    busPath = busRouteResult.getPaths().get(k);
                    routeInfo = new BusRouteInfo();
                    routeSummary = new StringBuilder();
                    // Duration is in seconds: 1530 s gives Math.round(25.5) = 26 minutes. Walk
                    // distance under 1000 stays in metres (650 gives 650 plus the metre unit),
                    // while 1200 is divided to 1.2 and shown in kilometres. Cost is appended as
                    // returned.
                    routeSummary.append(Math.round(busPath.getDuration() / 60.0)).append("分钟 | ")
                            .append(CommonUtils.DECIMAL_FORMAT.format(busPath.getDistance() / 1000)).append("公里 | 步行")
                            .append(busPath.getWalkDistance() < 1000 ? CommonUtils.DECIMAL_FORMAT.format(busPath.getWalkDistance()) + "米 | " : CommonUtils.DECIMAL_FORMAT.format(busPath.getWalkDistance() / 1000) + "公里 | ")
                            .append(busPath.getCost()).append("元");
                    routeInfo.setRouteSummary(routeSummary.toString());
                    totalLineName = "";
                    routeTextList = new ArrayList<>();
                    if (busPath != null) {
                        // Any exception while reading steps is printed, and the path is still
                        // added with the steps collected so far.
                        try {
                            List<BusStep> steps = busPath.getSteps();
                            for (int i1 = 0; i1 < steps.size(); i1++) {
                                BusStep busStep = steps.get(i1);
                                // walkDistance is reset for each step and summed from that step's
                                // walk segments. It is emitted before each bus line of the step,
                                // so a step with a 300 m walk and two listed lines gets two walk
                                // entries.
                                walkDistance = 0;
                                if (busStep.getWalk() != null) {
                                    walkSteps = busStep.getWalk().getSteps();
                                    for (WalkStep walkStep : walkSteps) {
                                        walkDistance += walkStep.getDistance();
                                    }
                                }
                                busLineItemList = busStep.getBusLines();
                                if (busLineItemList != null && busLineItemList.size() != 0) {
                                    for (int i2 = 0; i2 < busLineItemList.size(); i2++) {
                                        routeBusLineItem = busLineItemList.get(i2);
                                        //walk
                                        if (walkDistance != 0) {
                                            routeText = new RouteText();
                                            walkText = "步行" + (walkDistance < 1000 ? CommonUtils.DECIMAL_FORMAT.format(walkDistance) + "米到" : CommonUtils.DECIMAL_FORMAT.format(walkDistance / 1000) + "公里到") + routeBusLineItem.getDepartureBusStation().getBusStationName();
                                            routeText.setText(walkText);
                                            routeText.setStation(RouteText.RouteStepKind.Walk);
                                            routeText.setPassStationNum(routeBusLineItem.getPassStationNum());
                                            routeTextList.add(routeText);
                                        }
                                        //bus
                                        routeText = new RouteText();
                                        String entranceText = busStep.getEntrance() == null ? "" : " ( " + busStep.getEntrance().getName() + " 进)";
                                        String exitText = busStep.getExit() == null ? "" : " ( " + busStep.getExit().getName() + " 出)";
                                        // i1 is the step index, so lines in step 0 are marked
                                        // DepartureBusStation and appended without a separator.
                                        // Later steps add " -> ": steps [A], [B] give "A -> B".
                                        if (i1 == 0) {
                                            totalLineName += routeBusLineItem.getBusLineName();
                                            routeText.setStation(RouteText.RouteStepKind.DepartureBusStation);
                                        } else {
                                            totalLineName += " -> " + routeBusLineItem.getBusLineName();
                                            routeText.setStation(RouteText.RouteStepKind.TransferStation);
                                        }
                                        departureBusStation = routeBusLineItem.getDepartureBusStation().getBusStationName() + entranceText;
                                        routeText.setText(departureBusStation + "上车");
                                        // The boarding entry carries one more than the
                                        // passed-station count, so a line passing 3 stations
                                        // records 4.
                                        routeText.setPassStationNum(routeBusLineItem.getPassStationNum() + 1);
                                        routeTextList.add(routeText);
                                        // Each intermediate station gets its own passStation entry
                                        // between boarding and arrival.
                                        if (routeBusLineItem.getPassStations() != null) {
                                            for (BusStationItem busStationItem : routeBusLineItem.getPassStations()) {
                                                routeText = new RouteText();
                                                routeText.setText(busStationItem.getBusStationName());
                                                routeText.setStation(RouteText.RouteStepKind.passStation);
                                                routeTextList.add(routeText);
                                            }
                                        }
                                        arrivalBusStation = routeBusLineItem.getArrivalBusStation().getBusStationName() + exitText;
                                        routeText = new RouteText();
                                        routeText.setText(arrivalBusStation);
                                        routeText.setStation(RouteText.RouteStepKind.ArrivalBusStation);
                                        routeTextList.add(routeText);
                                    }
                                } else {//走路到地点
                                    if (walkDistance != 0) {
                                        routeText = new RouteText();
                                        walkText = "步行" + (walkDistance < 1000 ? CommonUtils.DECIMAL_FORMAT.format(walkDistance) + "米到达终点"
                                                : CommonUtils.DECIMAL_FORMAT.format(walkDistance / 1000) + "公里到到达终点");
                                        routeText.setText(walkText);
                                        routeText.setStation(RouteText.RouteStepKind.Walk);
                                        routeTextList.add(routeText);
                                    }
                                    //终点
                                    routeText = new RouteText();
                                    //就走路的情况下.目标地点
                                    routeText.setText(roomTitle);
                                    routeText.setStation(RouteText.RouteStepKind.FinalBusStation);
                                    routeTextList.add(routeText);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set after the try block, so a path whose steps failed part way still carries
                    // its partial name and step list.
                    routeInfo.setTotalBusLineName(totalLineName);
                    routeInfo.setRouteTextList(routeTextList);
                    busRouteInfos.add(routeInfo);
                }
                // All paths are delivered together, in the order the search returned them.
                busRouteView.showBusRoutes(2, busRouteInfos);
            } else {
                //没有数据
                busRouteView.showBusRoutes(1, null);
            }
        }
    }

    /**
     * 未使用
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    /**
     * All view and map setup happens here, not in onCreateView. The order matters: context, then
     * the layout, initNavi to read the arguments, setupViews that depends on them, and
     * setupContent last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Inflated without a parent; onCreateView only returns this view.
        rootView = android.view.View.inflate(getActivity(), getLayoutId(), null);
        initNavi();
        setupViews(savedInstanceState);
        setupContent();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity=getActivity();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the MapView and the navigator. The location client is destroyed
        // only if onPause's deactivate has not already nulled it.
        mMapView.onDestroy();
        mAMapNavi.destroy();
        if (mAMapLocationClient != null) {
            mAMapLocationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location stops on every pause; startLocation is reached again only through activate.
        deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Each resume appends the current pair, so after n resumes both lists hold n entries.
        currentPoints.add(currentPoint);
        destinationPoints.add(destinationPoint);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state alongside the fragment's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate replaces this with getActivity().
        this.context = context;
    }

}
