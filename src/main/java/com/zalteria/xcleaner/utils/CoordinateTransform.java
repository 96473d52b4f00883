/*
 * Converts a GCJ-02 longitude/latitude pair to BD-09 by treating it as a polar vector, nudging
 * radius and angle, then shifting the result.
 */
package com.zalteria.xcleaner.utils;

/**
 * 坐标系转换
 */
public final class CoordinateTransform {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateTransform() {
    }

    /**
     * 火星坐标（GCJ-02，高德）转百度坐标（BD-09）
     *
     * @return {lng, lat} in BD-09
     */
    public static Double[] gcj02ToBd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new Double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
