/*
 * Draws one walking route on an AMap map: a green start marker, a red end marker, and a polyline
 * that runs from the start through every step's points to the end. The constructor converts the
 * route-service LatLonPoint endpoints into map LatLng once. addToMap creates the map objects and
 * keeps their handles so removeFromMap can take them off again. zoomToSpan fits the camera to the
 * same point list that routePoints builds for the line.
 */
package com.zalteria.xcleaner.utils.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：起点、终点标记和沿各步行路段的折线。
 */
public class WalkRouteOverlay {

    private static final int ROUTE_COLOR = Color.parseColor("#6DB74D");

    private final Context context;
    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLng startPoint;
    private final LatLng endPoint;

    private Marker startMarker;
    private Marker endMarker;
    private Polyline routeLine;

    /**
     * start and target must not be null, because toLatLng reads their coordinates directly.
     */
    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.aMap = aMap;
        this.walkPath = walkPath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(target);
    }

    /**
     * 把起终点和路线加到地图上
     */
    public void addToMap() {
        // Each call overwrites the three handles, so call it once per removeFromMap: removal only
        // reaches the objects from the latest call.
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // The line width is 6 dp turned into pixels for this context's density.
        routeLine = aMap.addPolyline(new PolylineOptions().addAll(routePoints())
                .color(ROUTE_COLOR).width(CommonUtils.dpToPx(context, 6)));
    }

    /**
     * 移除本图层加到地图上的内容；未添加时无操作
     */
    public void removeFromMap() {
        // Each handle is nulled after removal, so a second call, or a call before addToMap, does
        // nothing.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    /**
     * 移动地图视野，使整条路线可见
     */
    public void zoomToSpan() {
        // The bounds always include at least the start and end points, even for a path with no
        // steps.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : routePoints()) {
            builder.include(point);
        }
        // The 50 dp padding keeps the markers at the route's ends off the screen edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), CommonUtils.dpToPx(context, 50)));
    }

    /**
     * 起点、各路段的折线点、终点
     */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        // With no path or no steps, the list is just start then end, and the line is a straight
        // segment between them.
        if (walkPath != null && walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                // A step without a polyline is skipped, and the line joins the neighbouring steps'
                // points directly.
                if (step.getPolyline() != null) {
                    for (LatLonPoint point : step.getPolyline()) {
                        points.add(toLatLng(point));
                    }
                }
            }
        }
        points.add(endPoint);
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
