// Stand-in for the AMap location SDK (its served builds locate only through AMap's servers): reports the platform's own fixes (android.location.LocationManager) with a Geocoder address when one is available.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定位客户端。startLocation 先报告系统最后已知位置，再按 option 的间隔请求系统定位；
 * 每个定位点在后台线程反查地址后，于主线程回调 AMapLocationListener。
 */
public class AMapLocationClient {
    /** 缺少定位权限 */
    private static final int ERROR_NO_PERMISSION = 12;
    /** 没有可用的定位来源 */
    private static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile AMapLocation lastLocation;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        // Unlike the SDK, the location mode set on the option is never used: the provider is
        // always network first, then GPS.
        stopLocation();
        String provider = chooseProvider();
        if (provider == null) {
            deliver(new AMapLocation("", ERROR_NO_PROVIDER, "no location provider enabled"));
            return;
        }
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                report(last);
            }
            // With onceLocation and a cached platform fix, only that fix is reported, however old,
            // and no new fix is requested; the SDK's one-shot mode locates afresh.
            if (option.isOnceLocation()) {
                if (last == null) {
                    locationManager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
                }
            } else {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f,
                        platformListener, Looper.getMainLooper());
            }
            started = true;
        } catch (SecurityException e) {
            deliver(new AMapLocation(provider, ERROR_NO_PERMISSION, "location permission missing"));
        }
    }

    public void stopLocation() {
        if (started) {
            locationManager.removeUpdates(platformListener);
            started = false;
        }
    }

    public void onDestroy() {
        stopLocation();
        geocodeExecutor.shutdown();
        listener = null;
    }

    /**
     * @return the last fix reported, else the platform's last known fix (without address), or null
     */
    public AMapLocation getLastKnownLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        String provider = chooseProvider();
        try {
            Location last = provider == null ? null : locationManager.getLastKnownLocation(provider);
            return last == null ? null : new AMapLocation(last);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Battery saving: the network provider when enabled, else GPS. */
    private String chooseProvider() {
        if (locationManager == null) {
            return null;
        }
        List<String> enabled = locationManager.getProviders(true);
        if (enabled.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (enabled.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    private void report(final Location fix) {
        if (geocodeExecutor.isShutdown()) {
            return;
        }
        geocodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = new AMapLocation(fix);
                if (Geocoder.isPresent()) {
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                            location.setAddress(address.getAdminArea(), city, address.getSubLocality());
                        }
                    } catch (Exception e) {
                        // 反查失败时省市区留空
                    }
                }
                lastLocation = location;
                deliver(location);
            }
        });
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
