// Stand-in for the AMap search SDK (its served builds search only through AMap's servers): a route's length and time.
package com.amap.api.services.route;

public class Path {
    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** @return metres */
    public float getDistance() {
        return distance;
    }

    /** @return seconds */
    public long getDuration() {
        return duration;
    }
}
