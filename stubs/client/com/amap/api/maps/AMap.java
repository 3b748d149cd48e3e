/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap, AMap map SDK).
 * It keeps the camera, the markers and "my location" that the MapView stand-in draws; no map tiles.
 */
package com.amap.api.maps;

import android.location.Location;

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
	private LocationSource locationSource;
	/** The last position the location source reported while "my location" is on; null before. */
	Location myLocation;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The source the map asks for the user's position once "my location" is switched on.
	 */
	public void setLocationSource(LocationSource locationSource) {
		this.locationSource = locationSource;
	}

	/**
	 * On: activates the location source; each position it reports is drawn as "my location".
	 */
	public void setMyLocationEnabled(boolean enabled) {
		// Switching off does nothing here: deactivate() is never called and the last position
		// stays drawn, whereas AMap deactivates the source when the layer is turned off.
		if (enabled && locationSource != null) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
					mapView.invalidate();
				}
			});
		}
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
