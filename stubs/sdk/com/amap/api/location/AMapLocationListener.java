// Stand-in for the AMap location SDK (its served builds locate only through AMap's servers): fix callback, called on the main looper.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
