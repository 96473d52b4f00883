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

/**
 * Base for map screens that show the device position and plan walk and bus routes to the target
 * from the arguments; subclasses give the layout, load data and decide via isRouteLogic whether
 * routing runs
 */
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
  private ArrayList<NaviLatLng> endHistory = new ArrayList();
  /**
   * placeholder end point, replaced on each successful fix once location splits into two parts
   */
  protected NaviLatLng endPoint = new NaviLatLng(39.983456D, 116.415495D);
  protected String location;
  private OnLocationChangedListener mListener;
  protected MapView mapView;
  private AMapNavi navi;
  protected View rootView;
  private RouteSearch routeSearch;
  private TextView roomTitleView;
  private ArrayList<NaviLatLng> startHistory = new ArrayList();
  /**
   * placeholder start point, replaced by the device position on the same fixes as endPoint
   */
  protected NaviLatLng startPoint = new NaviLatLng(39.989614D, 116.481763D);
  private float zoomLevel = 15.0F;
  private boolean isRouteSuccess = false;

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo paramAMapNaviTrafficFacilityInfo) {}

  @Override
  public void OnUpdateTrafficFacility(TrafficFacilityInfo paramTrafficFacilityInfo) {}

  @Override
  public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] paramArrayOfAMapNaviTrafficFacilityInfo) {}

  /**
   * extra_location must hold "longitude,latitude"; without arguments address and location stay
   * null and no route is planned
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

  /**
   * rootView must already be inflated; mapView.onCreate must get the saved state before getMap,
   * and map settings apply only while aMap is unset
   */
  protected void initViews(Bundle paramBundle)
  {
    this.mapView = ((MapView)this.rootView.findViewById(R.id.map));
    this.mapView.onCreate(paramBundle);
    if (this.aMap == null)
    {
      this.aMap = this.mapView.getMap();
      initMapSettings();
    }
    this.roomTitleView = ((TextView)this.rootView.findViewById(R.id.room_title));
    this.roomTitleView.setText(this.address);
  }

  /**
   * called by the map once it is a location source with my-location on; the client is built only
   * when none exists, and since onPause nulls it a new one starts on the next activate, with a fix
   * every 10000 ms (10 s)
   */
  @Override
  public void activate(OnLocationChangedListener paramOnLocationChangedListener)
  {
    this.mListener = paramOnLocationChangedListener;
    if (this.aMapLocationClient == null)
    {
      this.aMapLocationClient = new AMapLocationClient(this.context);
      this.aMapLocationClientOption = new AMapLocationClientOption();
      this.aMapLocationClient.setLocationListener(this);
      this.aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
      this.aMapLocationClientOption.setInterval(10000L);
      this.aMapLocationClient.setLocationOption(this.aMapLocationClientOption);
      this.aMapLocationClient.startLocation();
    }
  }

  protected abstract int getLayoutId();

  protected abstract void initData();

  protected abstract boolean isRouteLogic();

  /**
   * dropping mListener makes onLocationChanged ignore later fixes; the client is stopped,
   * destroyed and nulled so activate can rebuild it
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
   * routeSearch exists only after this runs, and onLocationChanged relies on it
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
  public void notifyParallelRoad(int paramInt) {}

  /**
   * activity is set here, later than context, which onAttach and onCreate already fill
   */
  @Override
  public void onActivityCreated(@Nullable Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    this.activity = getActivity();
  }

  @Override
  public void onArriveDestination() {}

  @Override
  public void onArrivedWayPoint(int paramInt) {}

  @Override
  public void onAttach(Context paramContext)
  {
    super.onAttach(paramContext);
    this.context = paramContext;
  }

  /**
   * the host activity must implement BusRouteView or the cast throws; non-zero codes show nothing,
   * no paths gives showBusRoutes(1, null), otherwise one BusRouteInfo per path goes to
   * showBusRoutes(2, list)
   */
  @Override
  public void onBusRouteSearched(BusRouteResult paramBusRouteResult, int paramInt)
  {
    BusRouteView localBusRouteView = (BusRouteView)this.context;
    if (paramInt == 0)
    {
      if ((paramBusRouteResult != null) && (paramBusRouteResult.getPaths() != null) && (paramBusRouteResult.getPaths().size() > 0))
      {
        List<BusRouteInfo> localArrayList1 = new ArrayList<>();
        for (BusPath localBusPath : paramBusRouteResult.getPaths())
        {
          BusRouteInfo localBusRouteInfo = new BusRouteInfo();
          // e.g. duration 1530 s gives round(25.5) = 26 分钟 and 8200 m gives 8.2 formatted as 公里;
          // walking under 1000 m stays in 米, 1000 m or more is divided into 公里; cost is appended
          // as is with 元
          localBusRouteInfo.setRouteSummary(new StringBuilder().append(Math.round(localBusPath.getDuration() / 60.0D)).append("分钟").append(" | ").append(CommonUtils.DECIMAL_FORMAT.format(localBusPath.getDistance() / 1000.0F)).append("公里").append(" | ").append("步行").append(localBusPath.getWalkDistance() < 1000.0F ? new StringBuilder().append(CommonUtils.DECIMAL_FORMAT.format(localBusPath.getWalkDistance())).append("米").append(" | ").toString() : new StringBuilder().append(CommonUtils.DECIMAL_FORMAT.format(localBusPath.getWalkDistance() / 1000.0F)).append("公里").append(" | ").toString()).append(localBusPath.getCost()).append("元").toString());
          // line names of the path, joined by " -> " from the second step on
          String str1 = "";
          List<RouteText> localArrayList2 = new ArrayList<>();
          if (localBusPath != null)
          {
            // an exception in any step is printed and the path is still added with the texts built
            // so far
            try
            {
              List<BusStep> localList1 = localBusPath.getSteps();
              // a step with bus lines means walk then ride; a step without bus lines means the
              // last walk to the destination
              for (int i = 0; i < localList1.size(); i++)
              {
                BusStep localBusStep1 = localList1.get(i);
                // total walking distance before boarding in this step
                float f;
                if (localBusStep1.getWalk() != null)
                {
                  Iterator<WalkStep> localIterator5 = localBusStep1.getWalk().getSteps().iterator();
                  f = 0.0F;
                  while (localIterator5.hasNext()) {
                    f += localIterator5.next().getDistance();
                  }
                }
                else
                {
                  f = 0.0F;
                }
                List<RouteBusLineItem> localList2 = localBusStep1.getBusLines();
                if ((localList2 != null) && (localList2.size() != 0))
                {
                  for (RouteBusLineItem localRouteBusLineItem : localList2)
                  {
                    // a zero walk adds no walk entry; with several lines in one step the same walk
                    // text is added before each line
                    if (f != 0.0F)
                    {
                      RouteText localRouteText2 = new RouteText();
                      StringBuilder localStringBuilder2 = new StringBuilder().append("步行");
                      String str2;
                      if (f < 1000.0F) {
                        str2 = CommonUtils.DECIMAL_FORMAT.format(f) + "米到";
                      } else {
                        str2 = CommonUtils.DECIMAL_FORMAT.format(f / 1000.0F) + "公里到";
                      }
                      localRouteText2.setText(localStringBuilder2.append(str2).append(localRouteBusLineItem.getDepartureBusStation().getBusStationName()).toString());
                      localRouteText2.setStation(RouteText.RouteStepKind.Walk);
                      localRouteText2.setPassStationNum(localRouteBusLineItem.getPassStationNum());
                      localArrayList2.add(localRouteText2);
                    }
                    RouteText localRouteText1 = new RouteText();
                    String str3 = localBusStep1.getEntrance() == null ? "" : " ( " + localBusStep1.getEntrance().getName() + " 进)";
                    // lines of the first step count as departure, those of later steps as
                    // transfers
                    if (i == 0)
                    {
                      str1 = str1 + localRouteBusLineItem.getBusLineName();
                      localRouteText1.setStation(RouteText.RouteStepKind.DepartureBusStation);
                    }
                    else
                    {
                      str1 = str1 + " -> " + localRouteBusLineItem.getBusLineName();
                      localRouteText1.setStation(RouteText.RouteStepKind.TransferStation);
                    }
                    localRouteText1.setText(new StringBuilder().append(localRouteBusLineItem.getDepartureBusStation().getBusStationName()).append(str3).append("上车").toString());
                    // boarding entry counts the boarding stop plus the stops passed
                    localRouteText1.setPassStationNum(1 + localRouteBusLineItem.getPassStationNum());
                    localArrayList2.add(localRouteText1);
                    // each passed stop gets its own entry between boarding and arrival
                    if (localRouteBusLineItem.getPassStations() != null)
                    {
                      for (BusStationItem localBusStationItem2 : localRouteBusLineItem.getPassStations())
                      {
                        RouteText localRouteText3 = new RouteText();
                        localRouteText3.setText(localBusStationItem2.getBusStationName());
                        localRouteText3.setStation(RouteText.RouteStepKind.passStation);
                        localArrayList2.add(localRouteText3);
                      }
                    }
                    RouteText localRouteText4 = new RouteText();
                    String str4 = localBusStep1.getExit() == null ? "" : " ( " + localBusStep1.getExit().getName() + " 出)";
                    localRouteText4.setText(new StringBuilder().append(localRouteBusLineItem.getArrivalBusStation().getBusStationName()).append(str4).toString());
                    localRouteText4.setStation(RouteText.RouteStepKind.ArrivalBusStation);
                    localArrayList2.add(localRouteText4);
                  }
                }
                else
                {
                  // closing entries: optional walk to the end, then the target address as the
                  // final station
                  if (f != 0.0F)
                  {
                    RouteText localRouteText5 = new RouteText();
                    StringBuilder localStringBuilder6 = new StringBuilder().append("步行");
                    String str5;
                    if (f < 1000.0F) {
                      str5 = CommonUtils.DECIMAL_FORMAT.format(f) + "米到达终点";
                    } else {
                      str5 = CommonUtils.DECIMAL_FORMAT.format(f / 1000.0F) + "公里到达终点";
                    }
                    localRouteText5.setText(localStringBuilder6.append(str5).toString());
                    localRouteText5.setStation(RouteText.RouteStepKind.Walk);
                    localArrayList2.add(localRouteText5);
                  }
                  RouteText localRouteText6 = new RouteText();
                  localRouteText6.setText(this.address);
                  localRouteText6.setStation(RouteText.RouteStepKind.FinalBusStation);
                  localArrayList2.add(localRouteText6);
                }
              }
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
          }
          localBusRouteInfo.setTotalBusLineName(str1);
          localBusRouteInfo.setRouteTextList(localArrayList2);
          localArrayList1.add(localBusRouteInfo);
        }
        localBusRouteView.showBusRoutes(2, localArrayList1);
        return;
      }
      localBusRouteView.showBusRoutes(1, (List<BusRouteInfo>) null);
    }
  }

  @Override
  public void onCalculateRouteFailure(int paramInt)
  {
    Log.e(LOG_TAG, "路线计算失败,检查参数情况");
  }

  @Override
  public void onCalculateRouteSuccess(AMapCalcRouteResult paramAMapCalcRouteResult)
  {
    if (this.navi.getNaviPath() == null) {
      return;
    }
  }

  /**
   * order matters: initNavi reads address before initViews puts it in the title, and initData runs
   * after the views exist
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.context = getActivity();
    // the view is built once here so onCreateView returns the same instance each time
    this.rootView = View.inflate(getActivity(), getLayoutId(), null);
    initNavi();
    initViews(paramBundle);
    initData();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return this.rootView;
  }

  /**
   * releases the map view, the navigation instance and any location client still alive
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.mapView.onDestroy();
    this.navi.destroy();
    if (this.aMapLocationClient != null) {
      this.aMapLocationClient.onDestroy();
    }
  }

  @Override
  public void onDriveRouteSearched(DriveRouteResult paramDriveRouteResult, int paramInt) {}

  @Override
  public void onEndEmulatorNavi() {}

  @Override
  public void onGetNavigationText(int paramInt, String paramString) {}

  @Override
  public void onGpsOpenStatus(boolean paramBoolean) {}

  @Override
  public void onInitNaviFailure() {}

  @Override
  public void onInitNaviSuccess() {}

  @Override
  public void onLocationChange(AMapNaviLocation paramAMapNaviLocation) {}

  /**
   * fixes arriving after deactivate are dropped; error code 0 is success, anything else is only
   * logged
   */
  @Override
  public void onLocationChanged(AMapLocation paramAMapLocation)
  {
    if ((this.mListener != null) && (paramAMapLocation != null)) {
      if (paramAMapLocation.getErrorCode() == 0)
      {
        this.mListener.onLocationChanged(paramAMapLocation);
        // the target location is stored as "longitude,latitude"
        String[] arrayOfString = CommonUtils.splitByComma(this.location);
        if ((arrayOfString != null) && (arrayOfString.length == 2))
        {
          this.startPoint = new NaviLatLng(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude());
          // index 1 is latitude and index 0 longitude, e.g. "116.415495,39.983456"; a non-numeric
          // part throws NumberFormatException
          this.endPoint = new NaviLatLng(Double.parseDouble(arrayOfString[1]), Double.parseDouble(arrayOfString[0]));
          // isRouteSuccess is set before searching, so routes are requested at most once per
          // fragment whatever their results
          if ((!this.isRouteSuccess) && (isRouteLogic()))
          {
            this.isRouteSuccess = true;
            LatLonPoint localLatLonPoint1 = new LatLonPoint(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude());
            LatLonPoint localLatLonPoint2 = new LatLonPoint(Double.parseDouble(arrayOfString[1]), Double.parseDouble(arrayOfString[0]));
            RouteSearch.FromAndTo localFromAndTo = new RouteSearch.FromAndTo(localLatLonPoint1, localLatLonPoint2);
            RouteSearch.WalkRouteQuery localWalkRouteQuery = new RouteSearch.WalkRouteQuery(localFromAndTo, 0);
            // the bus query uses the city code of the current fix
            RouteSearch.BusRouteQuery localBusRouteQuery = new RouteSearch.BusRouteQuery(localFromAndTo, 0, paramAMapLocation.getCityCode(), 0);
            // both searches are asynchronous; results arrive in onWalkRouteSearched and
            // onBusRouteSearched
            this.routeSearch.calculateWalkRouteAsyn(localWalkRouteQuery);
            this.routeSearch.calculateBusRouteAsyn(localBusRouteQuery);
          }
        }
      }
      else
      {
        Log.e("AmapErr", "定位失败," + paramAMapLocation.getErrorCode() + ": " + paramAMapLocation.getErrorInfo());
      }
    }
  }

  @Override
  public void onMapLoaded()
  {
    this.aMap.moveCamera(CameraUpdateFactory.zoomTo(this.zoomLevel));
  }

  @Override
  public void onNaviInfoUpdate(NaviInfo paramNaviInfo) {}

  @Override
  public void onNaviInfoUpdated(AMapNaviInfo paramAMapNaviInfo) {}

  /**
   * stopping location here means fixes resume only when the map calls activate again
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

  /**
   * each resume appends the current points, so the history lists grow by one entry per resume
   */
  @Override
  public void onResume()
  {
    super.onResume();
    this.mapView.onResume();
    this.startHistory.add(this.startPoint);
    this.endHistory.add(this.endPoint);
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    this.mapView.onSaveInstanceState(paramBundle);
  }

  @Override
  public void onStartNavi(int paramInt) {}

  @Override
  public void onTrafficStatusUpdate() {}

  /**
   * only the first walk path is drawn, and aMap.clear removes every earlier overlay first
   */
  @Override
  public void onWalkRouteSearched(WalkRouteResult paramWalkRouteResult, int paramInt)
  {
    if ((paramInt == 0) && (paramWalkRouteResult != null) && (paramWalkRouteResult.getPaths() != null) && (paramWalkRouteResult.getPaths().size() > 0))
    {
      WalkPath localWalkPath = (WalkPath)paramWalkRouteResult.getPaths().get(0);
      this.aMap.clear();
      WalkRouteOverlay localWalkRouteOverlay = new WalkRouteOverlay(this.context, this.aMap, localWalkPath, paramWalkRouteResult.getStartPos(), paramWalkRouteResult.getTargetPos());
      localWalkRouteOverlay.removeFromMap();
      localWalkRouteOverlay.addToMap();
      localWalkRouteOverlay.zoomToSpan();
    }
  }

  @Override
  public void showCross(AMapNaviCross paramAMapNaviCross) {}

  @Override
  public void showLaneInfo(AMapLaneInfo[] paramArrayOfAMapLaneInfo, byte[] paramArrayOfByte1, byte[] paramArrayOfByte2) {}

  @Override
  public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo paramAimLessModeCongestionInfo) {}

  @Override
  public void updateAimlessModeStatistics(AimLessModeStat paramAimLessModeStat) {}
}
