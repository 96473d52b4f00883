/*
 * Keeps the latest device location in lastLocation. The constructor seeds it from the best enabled
 * provider's last known fix, then registers a listener for GPS updates. Later fixes replace it, an
 * enabled provider reseeds it, and a disabled provider clears it to null. stopUpdates unregisters
 * the listener, after which the helper keeps returning the last stored location.
 */
package com.zalteria.xcleaner.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位辅助类
 */
public class LocationHelper {

	// 最后的定位
	private Location lastLocation = null;
	private LocationManager locationManager = null;
	private Context context = null;

	/**
	 * Stores only non-null fixes, so a null callback never wipes an earlier location.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 保存上次定位数据
			if (location != null) {
				lastLocation = location;
			}

		}

		@Override
		public void onProviderEnabled(String provider) {
			// Reseeds from the newly enabled provider's cached fix, which may be any provider and
			// not only GPS.
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				lastLocation = location;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// 删除上次定位数据
			lastLocation = null;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Needs location permission and must be built on a thread with a Looper; updates come from GPS
	 * only, regardless of the provider chosen for seeding, at most every 2000 ms and after at
	 * least 10 m of movement.
	 */
	public LocationHelper(Context context) {
		this.context = context;
		// get location manger
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// get lastknow location
		String provider = chooseProvider();
		// getBestProvider returns null when no enabled provider matches, which leaves lastLocation
		// null until an update arrives.
		if (provider != null) {
			lastLocation = locationManager.getLastKnownLocation(provider);
		}

		// listen for changes of location and register location listener
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				2000, 10, locationListener);
	}

	/**
	 * Asks for an enabled provider with fine accuracy, allowing cost and not requiring altitude or
	 * bearing.
	 */
	private String chooseProvider() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 设置查询条件
		criteria.setAltitudeRequired(false); // 是否获取海拔信息
		criteria.setBearingRequired(false); // 是否获取地面行进方向
		criteria.setCostAllowed(true); // 是否允许付费
		criteria.setPowerRequirement(Criteria.ACCURACY_FINE); // 设置电池消耗级别

		// get provider
		String provider = locationManager.getBestProvider(criteria, true);
		return provider;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Unregisters the listener once and nulls both references, so repeated calls do nothing;
	 * lastLocation is kept.
	 */
	public void stopUpdates() {
		if (locationManager != null) {
			if (locationListener != null) {
				locationManager.removeUpdates(locationListener);
				locationListener = null;
			}
			locationManager = null;
		}
	}
}
