/*
 * Runs periodic AMap location inside a bound service and sends each fix three ways: into
 * AppApplication's stored location fields, to the remote ICallback listeners registered through
 * the binder, and to the server as a CleanerApi heartbeat. onCreate builds the client,
 * onStartCommand starts it only for a logged-in user, and the binder lets clients subscribe, start
 * and stop it. onDestroy stops the client and releases it. A failed fix is logged, counted as an
 * analytics event and sent to listeners as text. Heartbeat replies arrive in onResult, which only
 * logs them.
 */
package com.zalteria.xcleaner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.binder.ICallback;
import com.zalteria.xcleaner.binder.LocationInterface;
import com.zalteria.xcleaner.http.QueryResult;
import com.zalteria.xcleaner.query.ResultCallback;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

public class LocationService extends Service implements AMapLocationListener, ResultCallback {
    private static final String TAG = LocationService.class.getSimpleName();
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Last non-empty province, city and district; they persist across fixes, so a fix that lacks
     * one of them reuses the earlier value.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Remote listeners; RemoteCallbackList needs a beginBroadcast and finishBroadcast pair around
     * each iteration and drops callbacks whose process has died.
     */
    private RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<>();

    private LocationInterface.LocationStub binder = new LocationInterface.LocationStub() {
        @Override
        public void register(ICallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void stopLocating() {
            // locationClient is built in onCreate, which the system runs before onBind, so it
            // exists whenever a binder method is called.
            locationClient.stopLocation();
        }

        @Override
        public void startLocating() {
            locationClient.startLocation();
            // Sends the cached last-known fix to listeners at once, so a client gets a location
            // before the first new fix arrives.
            if (null != locationClient.getLastKnownLocation()) {
                AMapLocation location = locationClient.getLastKnownLocation();
                broadcastLocation(location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude(), location.getLongitude());
            }
        }

        @Override
        public void unregister(ICallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }
    };

    private void initLocationClient() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置是否只定位一次
        locationOption.setOnceLocation(false);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Continuous locating in battery-saving mode every 120000 ms (2 * 60 * 1000), so
        // heartbeats go out about every two minutes while locating runs.
        locationOption.setInterval(2 * 60 * 1000);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
    }

    private void broadcastMessage(String message) {
        // beginBroadcast takes a snapshot of the registered callbacks; finishBroadcast must follow
        // before another broadcast can begin.
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).notifyMessage(message);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A RemoteException ends the loop, so listeners after the failing one miss this
                // message; broadcastLocation stops early in the same way.
                break;
            }
        }
        callbacks.finishBroadcast();
    }

    private void broadcastLocation(String province, String city, String district, double latitude, double longitude) {
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                callbacks.getBroadcastItem(i).notifyLocation(province, city, district, latitude, longitude);
            } catch (RemoteException e) {
                e.printStackTrace();
                break;
            }
        }
        callbacks.finishBroadcast();
    }

    @Override
    public void onResult(QueryResult result) {
        if (result == null) {
            return;
        }
        BaseResponse response;
        // The page index carries the outcome: 1 means the heartbeat upload succeeded, -1 and 0
        // carry a BaseResponse whose message is logged, and any other value logs a generic error.
        switch (result.getPageIndex()) {
            case 1:
                Log.i(TAG, "Upload location success");
                break;
            case -1:
            case 0:
                if (result.getData() == null || result.getData() == "") {
                    return;
                }
                response = (BaseResponse) result.getData();
                if (response != null) {
                    Log.e(TAG, response.getMsg());
                }
                break;
            default:
                Log.e(TAG, getResources().getString(R.string.unknown_error));
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLocationClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops locating before destroying the client; bound listeners get no notice of this.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // The location is stored as "longitude,latitude", and location_finished is
                // broadcast only for the first fix, when no location was stored yet.
                if (TextUtils.isEmpty(AppApplication.getInstance().getLocation())) {
                    AppApplication.getInstance().setLocation(location.getLongitude() + "," + location.getLatitude());
                    sendBroadcast(new Intent("location_finished"));
                } else {
                    AppApplication.getInstance().setLocation(location.getLongitude() + "," + location.getLatitude());
                }
                if (!TextUtils.isEmpty(location.getProvince())) {
                    province = location.getProvince();
                }
                if (!TextUtils.isEmpty(location.getCity())) {
                    city = location.getCity();
                }
                if (!TextUtils.isEmpty(location.getDistrict())) {
                    district = location.getDistrict();
                }
                // A zero latitude or longitude is not stored, and the timestamp is refreshed only
                // together with a non-zero longitude.
                if (0 != location.getLatitude()) {
                    AppApplication.getInstance().setLatitude(location.getLatitude());
                }
                if (0 != location.getLongitude()) {
                    AppApplication.getInstance().setLongitude(location.getLongitude());
                    long timestamp = System.currentTimeMillis();
                    if (0 != timestamp) {
                        AppApplication.getInstance().setTimestamp(timestamp);
                    }
                }

                AppApplication.getInstance().setProvince(province);
                AppApplication.getInstance().setCity(city);
                AppApplication.getInstance().setDistrict(district);
                // Listeners and the heartbeat get this fix's coordinates but the remembered place
                // names, which may come from an earlier fix.
                broadcastLocation(province, city, district, location.getLatitude(), location.getLongitude());
                Log.i("ypz心跳包","毫秒时间"+System.currentTimeMillis());
                // The heartbeat passes this service as its callback, so the reply reaches
                // onResult.
                CleanerApi.sendHeartBeat(48, province, city, district,
                        location.getLongitude()+","+location.getLatitude(), AppApplication.getInstance().getCachedPhoneNum(), this);
            } else {
                String locationInfo = "定位失败，" + " 错误码：" + location.getErrorCode() + " :错误信息" + location.getErrorInfo();
                /**
                    <p>12    缺少定位权限。对于Android
                         6.0以后的版本，android.permission.ACCESS_COARSE_LOCATION或
                        android.permission.ACCESS_FINE_LOCATION任一权限被禁止，均会导致定位失败</p>
                 */
                Log.e(TAG, locationInfo);
                // Only the permission error gets a toast; every failure is logged, counted as a
                // location_failed event and broadcast to listeners.
                if(location.getErrorCode() == 12) {
                    Toast.makeText(getApplicationContext(), "请开启定位权限", Toast.LENGTH_SHORT).show();
                }
                MobclickAgent.onEvent(this, "location_failed");
                broadcastMessage(locationInfo);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Locating starts only while isLoggedIn() is true, the same condition that gates push
        // handling.
        if (AppApplication.getInstance().isLoggedIn()) {
            locationClient.startLocation();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
