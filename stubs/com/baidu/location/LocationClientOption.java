// Stands in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
// registry serves: the settings the app passes to LocationClient. The stand-in client uses only
// the scan span; the other settings have no effect on it.
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	int scanSpan;

	/**
	 * Ignored here; in Baidu's SDK, true lets the client take GPS fixes.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	/** Milliseconds between fixes while the client runs; below 1000 only one fix is given. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiDistance(float distance) {
	}
}
