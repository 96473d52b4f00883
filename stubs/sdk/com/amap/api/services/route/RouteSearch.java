// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): computes walk and bus paths from the two points given, distance by great circle and time at walking speed.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 路线规划。没有路网与公交数据：步行路线为两点间的大圆直线，公交路线为同一段步行（不含公交线路、票价为 0）。
 * 计算在后台线程进行，结果在主线程回调，结果码 0 表示成功。
 */
public class RouteSearch {
    private static final double EARTH_RADIUS_M = 6371000.0;
    /** 步行速度，米/秒 */
    private static final double WALK_SPEED_MPS = 1.2;
    private static final int SUCCESS = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WalkRouteResult result = new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                        Collections.singletonList(walk(query.fromAndTo)));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onWalkRouteSearched(result, SUCCESS);
                        }
                    }
                });
            }
        }, "route-walk").start();
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WalkPath walk = walk(query.fromAndTo);
                BusStep step = new BusStep(walk, new ArrayList<RouteBusLineItem>());
                BusPath path = new BusPath(walk.getDistance(), walk.getDuration(), 0f, walk.getDistance(),
                        Collections.singletonList(step));
                final BusRouteResult result = new BusRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                        Collections.singletonList(path));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBusRouteSearched(result, SUCCESS);
                        }
                    }
                });
            }
        }, "route-bus").start();
    }

    private static WalkPath walk(FromAndTo fromAndTo) {
        float distance = (float) greatCircle(fromAndTo.from, fromAndTo.to);
        // Unlike the SDK, which takes each path's time from its route search, the time here is the
        // straight distance at 1.2 m/s: 600 m gives Math.round(500.0), so 500 s.
        long duration = Math.round(distance / WALK_SPEED_MPS);
        WalkStep step = new WalkStep(distance, Arrays.asList(fromAndTo.from, fromAndTo.to));
        return new WalkPath(distance, duration, Collections.singletonList(step));
    }

    /** Haversine distance in metres. */
    private static double greatCircle(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * @param mode walking mode; there is only one way to walk here
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Mode, city and night flag select among bus lines, which the stand-in does not have.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        /**
         * This stub has no drive route search, so it never calls this method.
         */
        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        /** Not every listener handles riding routes, which are never searched here. */
        default void onRideRouteSearched(RideRouteResult result, int errorCode) {
        }
    }
}
