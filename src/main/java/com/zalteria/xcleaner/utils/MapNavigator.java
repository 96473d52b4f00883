/*
 * Builds a map-app deep link from decimal degrees and opens it only in that app's package; start
 * turns a missing app into a toast instead of a crash.
 */
package com.zalteria.xcleaner.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * 调起高德地图、百度地图客户端进行导航。步行方式，坐标为十进制度。
 */
public final class MapNavigator {

    /**
     * Caller name sent in each link's sourceApplication or src parameter.
     */
    private static final String SOURCE = "xcleaner";

    private MapNavigator() {
    }

    /**
     * 高德地图导航到目的地（GCJ-02），起点为当前位置
     */
    public static void navigateToAmap(Context context, double latitude, double longitude) {
        // %f with Locale.US prints six decimals with a dot whatever the device locale, so 39.9
        // becomes 39.900000.
        String uri = String.format(Locale.US, "androidamap://navi?sourceApplication=%s&lat=%f&lon=%f&dev=0&style=2",
                SOURCE, latitude, longitude);
        start(context, uri, "com.autonavi.minimap", "未安装高德地图");
    }

    /**
     * 高德地图路线规划（GCJ-02）
     */
    public static void routeToAmap(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        String uri = String.format(Locale.US, "amapuri://route/plan/?sourceApplication=%s&slat=%f&slon=%f&sname=我的位置"
                + "&dlat=%f&dlon=%f&dname=目的地&dev=0&t=2", SOURCE, fromLat, fromLng, toLat, toLng);
        start(context, uri, "com.autonavi.minimap", "未安装高德地图");
    }

    /**
     * 百度地图路线规划（GCJ-02，与高德坐标相同）
     */
    public static void routeToBaiduMap(Context context, double fromLat, double fromLng, double toLat, double toLng) {
        // The link declares coord_type=gcj02, so the same points passed to Amap work here without
        // conversion to BD-09.
        String uri = String.format(Locale.US, "baidumap://map/direction?origin=latlng:%f,%f|name:我的位置"
                + "&destination=latlng:%f,%f|name:目的地&coord_type=gcj02&mode=walking&src=%s",
                fromLat, fromLng, toLat, toLng, SOURCE);
        start(context, uri, "com.baidu.BaiduMap", "未安装百度地图");
    }

    private static void start(Context context, String uri, String packageName, String notInstalledMessage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package keeps other handlers of the scheme out, and a missing app then
        // throws ActivityNotFoundException.
        intent.setPackage(packageName);
        // NEW_TASK lets callers pass a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(context, notInstalledMessage);
        }
    }
}
