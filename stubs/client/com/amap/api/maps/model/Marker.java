/*
 * Stand-in for AMap's marker on the map (com.amap.api.maps.model.Marker, AMap map SDK):
 * only the return type of AMap.addMarker.
 */
package com.amap.api.maps.model;

public class Marker {
}
