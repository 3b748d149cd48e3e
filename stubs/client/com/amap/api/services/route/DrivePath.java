/*
 * Stand-in for AMap's driving path (com.amap.api.services.route.DrivePath, AMap search SDK).
 */
package com.amap.api.services.route;

public class DrivePath {
	private long duration;

	/** 预计行驶时间（秒） */
	public long getDuration() {
		// Always 0 here, since nothing sets it, unlike AMap's computed value.
		return duration;
	}
}
