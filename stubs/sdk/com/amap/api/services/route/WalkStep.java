// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): one walking leg.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {
    private final float distance;
    private final List<LatLonPoint> polyline;

    WalkStep(float distance, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.polyline = polyline;
    }

    /** @return metres */
    public float getDistance() {
        return distance;
    }

    /** @return the points of this leg, for drawing */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
