// Stands in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry
// serves: one location fix as the app reads it (city, coordinates, address).
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	/**
	 * Package-private, with no setters; Baidu's BDLocation has a public empty constructor and
	 * setters.
	 */
	BDLocation(String city, double latitude, double longitude, String addrStr) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
