/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry here serves:
 * moves its MapView's centre and zoom.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapa;

	MapController(MapView mapa) {
		this.mapa = mapa;
	}

	public void setCenter(GeoPoint point) {
		mapa.centro = point;
	}

	/**
	 * Returns the argument unclamped, whereas the real controller clamps the level to the map's
	 * range.
	 */
	public int setZoom(int zoomLevel) {
		return zoomLevel;
	}
}
