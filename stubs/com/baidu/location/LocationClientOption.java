// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption).
// Only the scan span changes what the stand-in client does; the other options are kept as given.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	String addrType;
	/**
	 * Milliseconds between two deliveries of the fix; 0 or less delivers once.
	 */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
