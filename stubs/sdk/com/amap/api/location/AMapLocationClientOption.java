// Stand-in for the AMap location SDK (its served builds locate only through AMap's servers): location request options.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** 低功耗：优先网络定位，没有网络定位时用 GPS */
        Battery_Saving
    }

    private long interval = 2000;
    private boolean onceLocation;
    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;

    /**
     * @param interval milliseconds between fixes
     */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * Stored but never read here; the client picks network, then GPS, whatever mode is set, unlike
     * the SDK.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    long getInterval() {
        return interval;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
