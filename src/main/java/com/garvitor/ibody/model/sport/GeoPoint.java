package com.garvitor.ibody.model.sport;

import com.amap.api.maps.model.LatLng;

/**
 * One point of an exercise track, as stored in a record's "lat,lng;lat,lng" text.
 */
public class GeoPoint {
	private double latitude;
	private double longitude;

	public GeoPoint() {
	}

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }

	/** The point as a map coordinate. */
	public LatLng toLatLon() {
		return new LatLng(latitude, longitude);
	}
}
