/*
 * Stand-in for AMap's route search (com.amap.api.services.route.RouteSearch, AMap search SDK).
 * No route server: it only holds the listener, as no query is ever issued.
 */
package com.amap.api.services.route;

import android.content.Context;

public class RouteSearch {
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}
}
