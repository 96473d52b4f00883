/*
 * Measures great-circle distance in metres between points given as "lng,lat" text or as separate
 * degrees. Both public methods parse the text first and then call distance.
 */
package com.zalteria.xcleaner.utils;

/**
 * 两点间直线距离
 */
public final class DistanceCalculator {

    /**
     * Sphere radius in metres used by the haversine formula.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private DistanceCalculator() {
    }

    /**
     * @param location     当前位置 "lng,lat"
     * @param roomLocation 房间位置 "lng,lat"
     * @return 距离（米）；坐标无法解析时为 0
     */
    public static double distanceBetween(String location, String roomLocation) {
        double[] from = parse(location);
        double[] to = parse(roomLocation);
        if (from == null || to == null) {
            return 0;
        }
        // parse yields {lng, lat} but distance takes latitude first, so index 1 comes before index
        // 0.
        return distance(from[1], from[0], to[1], to[0]);
    }

    /**
     * 当前位置到房间的距离文字，例如 "850m"、"2.5km"；房间坐标无法解析时为 ""
     */
    public static String formatDistanceFrom(double latitude, double longitude, String roomLocation) {
        double[] to = parse(roomLocation);
        if (to == null) {
            return "";
        }
        double meters = distance(latitude, longitude, to[1], to[0]);
        // Below 1000 metres the value stays in metres; 1000 or more is divided by 1000, so 2500
        // becomes 2.5 before formatting.
        return meters < 1000 ? CommonUtils.DECIMAL_FORMAT.format(meters) + "m"
                : CommonUtils.DECIMAL_FORMAT.format(meters / 1000) + "km";
    }

    /**
     * "lng,lat" → {lng, lat}, null when malformed
     */
    private static double[] parse(String location) {
        String[] parts = CommonUtils.splitByComma(location);
        // A null split result or fewer than two parts means no usable pair; parts after the second
        // are ignored.
        if (parts == null || parts.length < 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Haversine distance in metres.
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping sqrt(a) at 1 keeps asin inside its domain when rounding pushes a just above 1
        // for nearly opposite points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
