/*
 * Stand-in for AMap's "my location" source (com.amap.api.maps.LocationSource, AMap map SDK).
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
