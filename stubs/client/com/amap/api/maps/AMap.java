/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap, AMap map SDK).
 * It keeps the camera and the markers that the MapView stand-in draws; no map tiles.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	LatLng center;
	float zoom = 10;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Kept only: the real map asks the source for the user's position once "my location" is
	 * switched on, which nothing here does.
	 */
	public void setLocationSource(LocationSource locationSource) {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.latLng != null)
			center = update.latLng;
		if (!Float.isNaN(update.zoom))
			zoom = update.zoom;
		mapView.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		markers.add(options);
		mapView.invalidate();
		return new Marker();
	}
}
