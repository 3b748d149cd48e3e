/*
 * Stand-in for AMap's location fix (com.amap.api.location.AMapLocation, AMap location SDK).
 * It wraps an android.location.Location delivered by Android's LocationManager. No location server
 * is asked, so city code and address are those the provider put in the Location's extras
 * (keys "citycode" and "address"), else null.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return new AMapLocException();
	}

	public String getCityCode() {
		Bundle extras = getExtras();
		return extras == null ? null : extras.getString("citycode");
	}

	public String getAddress() {
		Bundle extras = getExtras();
		return extras == null ? null : extras.getString("address");
	}
}
