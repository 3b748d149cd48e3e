/*
 * Stand-in for AMap's camera move (com.amap.api.maps.CameraUpdate, AMap map SDK):
 * a new centre and/or zoom level for the MapView stand-in.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	final LatLng latLng;
	final float zoom;

	CameraUpdate(LatLng latLng, float zoom) {
		this.latLng = latLng;
		this.zoom = zoom;
	}
}
