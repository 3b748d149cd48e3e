/*
 * Stand-in for AMap's bus route result (com.amap.api.services.route.BusRouteResult, AMap search SDK):
 * a type only.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
