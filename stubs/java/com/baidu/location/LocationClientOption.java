// Stand-in for Baidu's location SDK (not served by any registry): the request options that
// LocationClient reads (scan span and one-shot mode); the others are kept as given.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	boolean needAddress;
	boolean openGps;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int wifiCacheTimeOut;
	int scanSpan;
	boolean onceLocation;

	public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public void setWifiCacheTimeOut(int timeOut) { this.wifiCacheTimeOut = timeOut; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public void setOnceLocation(boolean once) { this.onceLocation = once; }
}
