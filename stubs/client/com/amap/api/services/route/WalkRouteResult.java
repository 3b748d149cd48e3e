/*
 * Stand-in for AMap's walking route result (com.amap.api.services.route.WalkRouteResult, AMap search SDK):
 * a type only.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
