// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Battery_Saving, Hight_Accuracy
	}

	String coorType;
	boolean needAddress;
	int timeOut;
	LocationMode locationMode = LocationMode.Battery_Saving;
	boolean openGps;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
