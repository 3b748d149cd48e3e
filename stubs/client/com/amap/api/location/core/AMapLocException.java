/*
 * Stand-in for AMap's location error (com.amap.api.location.core.AMapLocException, AMap location SDK).
 * Locations here come from Android's LocationManager, so every one is a success: error code 0.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	public AMapLocException() {
	}

	/** 0 = 定位成功 */
	public int getErrorCode() {
		return 0;
	}
}
