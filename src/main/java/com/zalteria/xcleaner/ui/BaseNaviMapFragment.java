/*
 * Shows a map with the user's location and, once a GPS fix and a target location are both known,
 * asks the route service for a walking route and a bus route. onCreate builds everything in order:
 * navigation, views and map settings, then the subclass's initData. The map drives location
 * updates through activate and deactivate. Each good fix may launch the two searches, but only
 * once per instance. Their results come back asynchronously: the walk route is drawn on the map,
 * and the bus plans are turned into text step lists for the hosting activity, which must implement
 * BusRouteView.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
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
import com.zalteria.xcleaner.bean.BusRouteInfo;
import com.zalteria.xcleaner.bean.RouteText;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.map.overlay.WalkRouteOverlay;
import com.zalteria.xcleaner.view.BusRouteView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseNaviMapFragment
  extends Fragment
  implements AMapLocationListener, AMap.OnMapLoadedListener, LocationSource, AMapNaviListener, RouteSearch.OnRouteSearchListener
{
  private static final String LOG_TAG = BaseNaviMapFragment.class.getSimpleName();
  protected AMap aMap;
  private AMapLocationClient aMapLocationClient;
  private AMapLocationClientOption aMapLocationClientOption;
  private String address;
  private Context context;
  protected Context activity;
  /**
   * Each onResume appends the current start point here, and the same happens for the end point
   * below; entries are never removed.
   */
  private ArrayList<NaviLatLng> endHistory = new ArrayList();
  /**
   * Default end point, replaced by the parsed target location on the first fix that has a usable
   * location string.
   */
  protected NaviLatLng endPoint = new NaviLatLng(39.983456D, 116.415495D);
  /**
   * Raw target location from the fragment arguments, in the comma form parsed by
   * onLocationChanged; null if no arguments were given.
   */
  protected String location;
  /**
   * Callback from the map's location layer; non-null only between activate and deactivate, and
   * onLocationChanged ignores fixes while it is null.
   */
  private OnLocationChangedListener mListener;
  protected MapView mapView;
  private AMapNavi navi;
  protected View rootView;
  private RouteSearch routeSearch;
  private TextView roomTitleView;
  private ArrayList<NaviLatLng> startHistory = new ArrayList();
  protected NaviLatLng startPoint = new NaviLatLng(39.989614D, 116.481763D);
  private float zoomLevel = 15.0F;
  /**
   * Set before the route searches are sent, so the searches run at most once per fragment
   * instance, even if they fail.
   */
  private boolean isRouteSuccess = false;

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {}

  @Override
  public void OnUpdateTrafficFacility(TrafficFacilityInfo facilityInfo) {}

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos) {}

  /**
   * Must run before initViews, because address, which initViews shows as the title, is read from
   * the arguments here.
   */
  protected void initNavi()
  {
    this.navi = AMapNavi.getInstance(this.context);
    this.navi.addAMapNaviListener(this);
    this.navi.setEmulatorNaviSpeed(150);
    if (getArguments() != null)
    {
      this.address = getArguments().getString("extra_address");
      this.location = getArguments().getString("extra_location");
    }
  }

  protected void initViews(Bundle savedInstanceState)
  {
    // rootView must already be inflated; onCreate does this before calling here.
    this.mapView = ((MapView)this.rootView.findViewById(R.id.map));
    this.mapView.onCreate(savedInstanceState);
    // The null check means the listeners and route search set up by initMapSettings are installed
    // only once per instance.
    if (this.aMap == null)
    {
      this.aMap = this.mapView.getMap();
      initMapSettings();
    }
    this.roomTitleView = ((TextView)this.rootView.findViewById(R.id.room_title));
    this.roomTitleView.setText(this.address);
  }

  /**
   * Called by the map once my-location is enabled; the location client is created lazily and
   * reused until deactivate clears it.
   */
  @Override
  public void activate(OnLocationChangedListener listener)
  {
    this.mListener = listener;
    if (this.aMapLocationClient == null)
    {
      this.aMapLocationClient = new AMapLocationClient(this.context);
      this.aMapLocationClientOption = new AMapLocationClientOption();
      this.aMapLocationClient.setLocationListener(this);
      this.aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
      // One location update every 10 000 ms, in battery-saving mode.
      this.aMapLocationClientOption.setInterval(10000L);
      this.aMapLocationClient.setLocationOption(this.aMapLocationClientOption);
      this.aMapLocationClient.startLocation();
    }
  }

  protected abstract int getLayoutId();

  protected abstract void initData();

  protected abstract boolean isRouteLogic();

  /**
   * Stops and releases the client and nulls it, so the next activate builds a fresh one; onPause
   * calls this.
   */
  @Override
  public void deactivate()
  {
    this.mListener = null;
    if (this.aMapLocationClient != null)
    {
      this.aMapLocationClient.stopLocation();
      this.aMapLocationClient.onDestroy();
    }
    this.aMapLocationClient = null;
  }

  /**
   * Registers this fragment as the map's location source and load listener, and as the receiver of
   * route search results (onWalkRouteSearched and onBusRouteSearched).
   */
  protected void initMapSettings()
  {
    this.aMap.setLocationSource(this);
    this.aMap.setOnMapLoadedListener(this);
    this.aMap.setMyLocationEnabled(true);
    this.aMap.setMyLocationType(3);
    this.aMap.getUiSettings().setZoomControlsEnabled(false);
    this.routeSearch = new RouteSearch(this.context);
    this.routeSearch.setRouteSearchListener(this);
  }

  @Override
  public void hideCross() {}

  @Override
  public void hideLaneInfo() {}

  @Override
  public void notifyParallelRoad(int parallelRoadType) {}

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Set only here, which runs after onCreate, so this field is still null while initData runs.
    this.activity = getActivity();
  }

  @Override
  public void onArriveDestination() {}

  @Override
  public void onArrivedWayPoint(int wayId) {}

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    this.context = context;
  }

  /**
   * Turns each bus plan into a BusRouteInfo: a one-line summary, the line names joined by arrows,
   * and a list of RouteText steps. It passes them to the host with code 2, or with code 1 and null
   * when the search worked but found no paths. Nothing is shown if errorCode is non-zero.
   */
  @Override
  public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode)
  {
    // The hosting context must implement BusRouteView, or this cast throws.
    BusRouteView busRouteView = (BusRouteView)this.context;
    if (errorCode == 0)
    {
      if ((busRouteResult != null) && (busRouteResult.getPaths() != null) && (busRouteResult.getPaths().size() > 0))
      {
        List<BusRouteInfo> routeInfos = new ArrayList<>();
        for (BusPath busPath : busRouteResult.getPaths())
        {
          BusRouteInfo routeInfo = new BusRouteInfo();
          // The summary is duration, distance, walking distance and cost, separated by " | ". For
          // example, 1500 s gives round(25.0) = 25 minutes. Walking of 800 m stays in metres,
          // while walking of 1500 m is divided by 1000 and shown in kilometres, using the same
          // formatter as the distance.
          routeInfo.setRouteSummary(new StringBuilder().append(Math.round(busPath.getDuration() / 60.0D)).append("分钟").append(" | ").append(CommonUtils.DECIMAL_FORMAT.format(busPath.getDistance() / 1000.0F)).append("公里").append(" | ").append("步行").append(busPath.getWalkDistance() < 1000.0F ? new StringBuilder().append(CommonUtils.DECIMAL_FORMAT.format(busPath.getWalkDistance())).append("米").append(" | ").toString() : new StringBuilder().append(CommonUtils.DECIMAL_FORMAT.format(busPath.getWalkDistance() / 1000.0F)).append("公里").append(" | ").toString()).append(busPath.getCost()).append("元").toString());
          String str1 = "";
          List<RouteText> routeTexts = new ArrayList<>();
          if (busPath != null)
          {
            try
            {
              List<BusStep> busSteps = busPath.getSteps();
              // A step with bus lines yields an optional walk, a boarding entry, its passed
              // stations and an arrival entry. A step without bus lines is the last leg: an
              // optional final walk, then the destination address.
              for (int i = 0; i < busSteps.size(); i++)
              {
                BusStep busStep = busSteps.get(i);
                // total walking distance before boarding in this step
                float f;
                if (busStep.getWalk() != null)
                {
                  Iterator<WalkStep> walkStepIterator = busStep.getWalk().getSteps().iterator();
                  f = 0.0F;
                  while (walkStepIterator.hasNext()) {
                    f += walkStepIterator.next().getDistance();
                  }
                }
                else
                {
                  f = 0.0F;
                }
                List<RouteBusLineItem> busLines = busStep.getBusLines();
                if ((busLines != null) && (busLines.size() != 0))
                {
                  for (RouteBusLineItem busLine : busLines)
                  {
                    // A zero total means no walk before boarding, so no walk entry is added.
                    if (f != 0.0F)
                    {
                      RouteText walkText = new RouteText();
                      StringBuilder walkTextBuilder = new StringBuilder().append("步行");
                      String str2;
                      // The 1000 m boundary chooses the units: 450 gives "450" metres, while 2300
                      // gives 2300 / 1000 = 2.3 kilometres.
                      if (f < 1000.0F) {
                        str2 = CommonUtils.DECIMAL_FORMAT.format(f) + "米到";
                      } else {
                        str2 = CommonUtils.DECIMAL_FORMAT.format(f / 1000.0F) + "公里到";
                      }
                      walkText.setText(walkTextBuilder.append(str2).append(busLine.getDepartureBusStation().getBusStationName()).toString());
                      walkText.setStation(RouteText.RouteStepKind.Walk);
                      walkText.setPassStationNum(busLine.getPassStationNum());
                      routeTexts.add(walkText);
                    }
                    RouteText boardingText = new RouteText();
                    String str3 = busStep.getEntrance() == null ? "" : " ( " + busStep.getEntrance().getName() + " 进)";
                    // The first step's line starts the name chain and is marked as departure;
                    // later steps add " -> name" and are marked as transfers.
                    if (i == 0)
                    {
                      str1 = str1 + busLine.getBusLineName();
                      boardingText.setStation(RouteText.RouteStepKind.DepartureBusStation);
                    }
                    else
                    {
                      str1 = str1 + " -> " + busLine.getBusLineName();
                      boardingText.setStation(RouteText.RouteStepKind.TransferStation);
                    }
                    boardingText.setText(new StringBuilder().append(busLine.getDepartureBusStation().getBusStationName()).append(str3).append("上车").toString());
                    // The count includes the boarding station itself, so a line passing 5 stations
                    // stores 6.
                    boardingText.setPassStationNum(1 + busLine.getPassStationNum());
                    routeTexts.add(boardingText);
                    if (busLine.getPassStations() != null)
                    {
                      for (BusStationItem passStation : busLine.getPassStations())
                      {
                        RouteText passStationText = new RouteText();
                        passStationText.setText(passStation.getBusStationName());
                        passStationText.setStation(RouteText.RouteStepKind.passStation);
                        routeTexts.add(passStationText);
                      }
                    }
                    RouteText arrivalText = new RouteText();
                    String str4 = busStep.getExit() == null ? "" : " ( " + busStep.getExit().getName() + " 出)";
                    arrivalText.setText(new StringBuilder().append(busLine.getArrivalBusStation().getBusStationName()).append(str4).toString());
                    arrivalText.setStation(RouteText.RouteStepKind.ArrivalBusStation);
                    routeTexts.add(arrivalText);
                  }
                }
                else
                {
                  if (f != 0.0F)
                  {
                    RouteText finalWalkText = new RouteText();
                    StringBuilder finalWalkTextBuilder = new StringBuilder().append("步行");
                    String str5;
                    if (f < 1000.0F) {
                      str5 = CommonUtils.DECIMAL_FORMAT.format(f) + "米到达终点";
                    } else {
                      str5 = CommonUtils.DECIMAL_FORMAT.format(f / 1000.0F) + "公里到达终点";
                    }
                    finalWalkText.setText(finalWalkTextBuilder.append(str5).toString());
                    finalWalkText.setStation(RouteText.RouteStepKind.Walk);
                    routeTexts.add(finalWalkText);
                  }
                  RouteText destinationText = new RouteText();
                  // The final entry shows the address from the arguments, not a station name.
                  destinationText.setText(this.address);
                  destinationText.setStation(RouteText.RouteStepKind.FinalBusStation);
                  routeTexts.add(destinationText);
                }
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          routeInfo.setTotalBusLineName(str1);
          routeInfo.setRouteTextList(routeTexts);
          routeInfos.add(routeInfo);
        }
        busRouteView.showBusRoutes(2, routeInfos);
        return;
      }
      // The search succeeded (code 0) but returned no usable paths.
      busRouteView.showBusRoutes(1, (List<BusRouteInfo>) null);
    }
  }

  @Override
  public void onCalculateRouteFailure(int errorCode)
  {
    Log.e(LOG_TAG, "路线计算失败,检查参数情况");
  }

  @Override
  public void onCalculateRouteSuccess(AMapCalcRouteResult calcRouteResult)
  {
    if (this.navi.getNaviPath() == null) {
      return;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The context is set here as well as in onAttach, so it is already available during initNavi
    // and initViews.
    this.context = getActivity();
    // The root view is inflated with no parent so it can be built before onCreateView; that method
    // only returns it.
    this.rootView = View.inflate(getActivity(), getLayoutId(), null);
    initNavi();
    initViews(savedInstanceState);
    // The subclass hook runs last, after the map and navigation objects exist.
    initData();
  }

  /**
   * Returns the view built in onCreate, so the view hierarchy must not be inflated again here.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return this.rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.mapView.onDestroy();
    // The navigation instance comes from AMapNavi.getInstance, and destroying it here ends it for
    // this fragment's listener too.
    this.navi.destroy();
    if (this.aMapLocationClient != null) {
      this.aMapLocationClient.onDestroy();
    }
  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {}

  @Override
  public void onEndEmulatorNavi() {}

  @Override
  public void onGetNavigationText(int type, String text) {}

  @Override
  public void onGpsOpenStatus(boolean enabled) {}

  @Override
  public void onInitNaviFailure() {}

  @Override
  public void onInitNaviSuccess() {}

  @Override
  public void onLocationChange(AMapNaviLocation naviLocation) {}

  /**
   * A good fix is passed to the map's location layer, then used as the route start. On the first
   * such fix, and only if the subclass's isRouteLogic allows, it starts both asynchronous
   * searches.
   */
  @Override
  public void onLocationChanged(AMapLocation aMapLocation)
  {
    if ((this.mListener != null) && (aMapLocation != null)) {
      if (aMapLocation.getErrorCode() == 0)
      {
        this.mListener.onLocationChanged(aMapLocation);
        // the target location is stored as "longitude,latitude"
        String[] arrayOfString = CommonUtils.splitByComma(this.location);
        // Without exactly two parts there is no target, so start and end points stay unchanged and
        // no search is sent.
        if ((arrayOfString != null) && (arrayOfString.length == 2))
        {
          this.startPoint = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
          // The parts are swapped into NaviLatLng's latitude-first order, so "116.4,39.9" becomes
          // latitude 39.9 and longitude 116.4.
          this.endPoint = new NaviLatLng(Double.parseDouble(arrayOfString[1]), Double.parseDouble(arrayOfString[0]));
          if ((!this.isRouteSuccess) && (isRouteLogic()))
          {
            // Set before the searches are sent, so a later fix cannot send them again even if this
            // check is reached again.
            this.isRouteSuccess = true;
            LatLonPoint fromPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            LatLonPoint toPoint = new LatLonPoint(Double.parseDouble(arrayOfString[1]), Double.parseDouble(arrayOfString[0]));
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
            RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            // The city code of the current fix limits the bus search to that city.
            RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, 0, aMapLocation.getCityCode(), 0);
            this.routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
            this.routeSearch.calculateBusRouteAsyn(busRouteQuery);
          }
        }
      }
      else
      {
        Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
      }
    }
  }

  /**
   * Applies the fixed zoom of 15 once the map reports it has loaded.
   */
  @Override
  public void onMapLoaded()
  {
    this.aMap.moveCamera(CameraUpdateFactory.zoomTo(this.zoomLevel));
  }

  @Override
  public void onNaviInfoUpdate(NaviInfo naviInfo) {}

  @Override
  public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {}

  /**
   * Stops location updates while the fragment is paused, through deactivate.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    this.mapView.onPause();
    deactivate();
  }

  @Override
  public void onReCalculateRouteForTrafficJam() {}

  @Override
  public void onReCalculateRouteForYaw() {}

  @Override
  public void onResume()
  {
    super.onResume();
    this.mapView.onResume();
    this.startHistory.add(this.startPoint);
    this.endHistory.add(this.endPoint);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    this.mapView.onSaveInstanceState(outState);
  }

  @Override
  public void onStartNavi(int naviType) {}

  @Override
  public void onTrafficStatusUpdate() {}

  @Override
  public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode)
  {
    // Only the first walking path is drawn.
    if ((errorCode == 0) && (walkRouteResult != null) && (walkRouteResult.getPaths() != null) && (walkRouteResult.getPaths().size() > 0))
    {
      WalkPath walkPath = (WalkPath)walkRouteResult.getPaths().get(0);
      // Clearing the map removes every overlay and marker on it, not only an earlier walk route.
      this.aMap.clear();
      WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this.context, this.aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
      walkRouteOverlay.removeFromMap();
      walkRouteOverlay.addToMap();
      // Moves the camera to fit the whole route, which overrides the zoom set in onMapLoaded.
      walkRouteOverlay.zoomToSpan();
    }
  }

  @Override
  public void showCross(AMapNaviCross naviCross) {}

  @Override
  public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}

  @Override
  public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {}

  @Override
  public void updateAimlessModeStatistics(AimLessModeStat aimlessModeStat) {}
}
