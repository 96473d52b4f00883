// Stand-in for the AMap navi SDK (no served build matches the API the app was written for, and its engine is native): the navigation engine handle. It calculates no navi routes (the app plans its routes with RouteSearch), so it has no path and calls no listener.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航单例。destroy 后再 getInstance 得到新实例。
 */
public class AMapNavi {
    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int emulatorNaviSpeed = 60;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * @return the calculated navi path; null, as no navi route is ever calculated
     */
    public AMapNaviPath getNaviPath() {
        return null;
    }

    /**
     * @param speed km/h of the emulated drive
     */
    public void setEmulatorNaviSpeed(int speed) {
        // Only stored: nothing emulates a drive here, while the SDK uses this speed for emulated
        // navigation.
        emulatorNaviSpeed = speed;
    }
}
