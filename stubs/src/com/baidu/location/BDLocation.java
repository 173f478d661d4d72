// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix and its address.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The address, or null when none is known for the fix. */
	public String getAddrStr() {
		return addrStr;
	}
}
