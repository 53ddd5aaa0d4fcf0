/*
 * Starts platform location updates for an Activity and hands each fix to a
 * BasicSDKLocationListener as JSON text. startLocation stores the manager and listener in fields
 * so that stopLocation can remove the same listener later. Calling startLocation twice replaces
 * the stored listener, so stopLocation can then remove only the latest one.
 */
package com.meldelix.basic.model;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basic.interfaces.BasicSDKLocationListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位管理：按间隔向 LocationManager 请求位置，每次更新交给回调
 */
public class BasicLocationManager {

	public LocationManager locationManager;

	public LocationListener locationListener;

	/**
	 * @param interval 两次定位的最小间隔，毫秒
	 */
	public void startLocation(Activity act, final BasicSDKLocationListener listener, long jobServiceId, long interval) {
		BasicSDKLog.d("startLocation id=" + jobServiceId + " interval=" + interval);
		locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		// GPS is used when it is enabled, otherwise the network provider. A provider that does not
		// exist surfaces as the IllegalArgumentException caught below.
		String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				JSONObject json = new JSONObject();
				try {
					// Coordinates go in as strings, not numbers, so receivers must read them with
					// a string getter.
					json.put("latitude", String.valueOf(location.getLatitude()));
					json.put("longitude", String.valueOf(location.getLongitude()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.success(json.toString());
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
		try {
			// A minimum distance of 0 means only the interval limits updates. The main looper
			// makes onLocationChanged run on the UI thread.
			locationManager.requestLocationUpdates(provider, interval, 0, locationListener, Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			BasicSDKLog.e("startLocation failed: " + e.getMessage());
			// A missing location permission ends here as a SecurityException, which is reported
			// through fail with its message.
			listener.fail(e.getMessage());
		}
	}

	public void stopLocation() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

}
