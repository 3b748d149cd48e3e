/*
 * Stand-in for AMap's location client (com.amap.api.location.LocationManagerProxy, AMap location SDK).
 * No AMap location service: it hands on to Android's LocationManager, registering for GPS and
 * network updates and delivering the last known location, each as an AMapLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager mLocationManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * @param provider    AMap's source name ("lbs" = GPS and network); both Android providers are used
	 * @param minTime     interval in ms (a negative value means as often as possible)
	 * @param minDistance metres
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		final LocationListener handOn = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		mListeners.put(listener, handOn);
		try {
			Location last = null;
			List<String> all = mLocationManager.getAllProviders();
			for (String p : PROVIDERS) {
				if (!all.contains(p))
					continue;
				// A negative minTime becomes 0 here, so updates keep coming as often as the
				// providers allow, whereas AMap's proxy takes -1 to mean one fix and then stops.
				mLocationManager.requestLocationUpdates(p, Math.max(0, minTime), minDistance, handOn, Looper.getMainLooper());
				Location l = mLocationManager.getLastKnownLocation(p);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			}
			if (last != null) {
				final Location lastKnown = last;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListeners.get(listener) == handOn)
							listener.onLocationChanged(new AMapLocation(lastKnown));
					}
				});
			}
		} catch (SecurityException e) {
			// 没有定位权限：不会有定位结果
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener handOn = mListeners.remove(listener);
		if (handOn != null)
			mLocationManager.removeUpdates(handOn);
	}

	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(mListeners.keySet()))
			removeUpdates(listener);
	}
}
