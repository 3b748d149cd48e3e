/*
 * Turns AMap location fixes into broadcasts that stay inside this app, for as long as the service
 * is started. onCreate registers the service as the listener, onLocationChanged(AMapLocation)
 * packs each good fix into an intent, and onDestroy unregisters and releases the proxy. The proxy
 * is the only state: it is set in onCreate, which always runs before the callbacks or onDestroy.
 */
package com.torvonix.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * Service -- 定位上报服务：高德定位每次得到位置，就以广播 "com.updatalocal"（cityid, lat, lng, addr）
 * 交给主页上传。
 */
public class UpdataLocalService extends Service implements AMapLocationListener {
	/**
	 * 定位间隔（毫秒）
	 */
	private static final long LOCATION_INTERVAL = 60 * 1000;
	/**
	 * 位置变化距离（米）
	 */
	private static final float LOCATION_DISTANCE = 10;

	private LocationManagerProxy mAMapLocationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind, so the service runs only while it is started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// Because this service is the listener, every fix arrives in
		// onLocationChanged(AMapLocation) below.
		mAMapLocationManager.requestLocationData("lbs", LOCATION_INTERVAL, LOCATION_DISTANCE, this);
	}

	@Override
	public void onDestroy() {
		mAMapLocationManager.removeUpdates(this);
		mAMapLocationManager.destroy();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A null fix or a non-zero error code sends nothing, so receivers only ever get positions
		// from successful fixes.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			Intent intent = new Intent("com.updatalocal");
			// 主页的接收器不导出，只收本应用的广播
			intent.setPackage(getPackageName());
			intent.putExtra("cityid", aMapLocation.getCityCode());
			intent.putExtra("lat", aMapLocation.getLatitude());
			intent.putExtra("lng", aMapLocation.getLongitude());
			intent.putExtra("addr", aMapLocation.getAddress());
			sendBroadcast(intent);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
