/*
 * Stand-in for AMap's map controls settings (com.amap.api.maps.UiSettings, AMap map SDK).
 * The MapView stand-in draws neither a location button nor zoom controls: nothing to switch.
 */
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
