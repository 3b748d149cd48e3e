/*
 * Stand-in for AMap's marker image (com.amap.api.maps.model.BitmapDescriptor, AMap map SDK):
 * a drawable resource id, decoded by the MapView stand-in when it draws.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
	private final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
