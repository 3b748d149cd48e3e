/*
 * Stand-in for AMap's driving route result (com.amap.api.services.route.DriveRouteResult, AMap search SDK).
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {
	private final List<DrivePath> paths = new ArrayList<DrivePath>();

	public List<DrivePath> getPaths() {
		// Always empty here, whereas AMap's result carries the routes it found.
		return paths;
	}
}
