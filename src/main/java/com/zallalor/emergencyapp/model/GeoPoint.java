/*
 * Holds one location row, which ContinuousLocationUpdateService fills with an "EMLoc_" timestamp
 * name, a GMT date string, the user name, status "pending", the cached investigator installation
 * id (possibly null), the coordinates and index 1; no setter validates or trims.
 */
package com.zallalor.emergencyapp.model;

/**
 * One stored location sample.
 */
public class GeoPoint {

	String pointName,date, userName, status,installationId;
	/**
	 * Both default to 0.0 until set, which is itself a valid coordinate.
	 */
	double longitude, latitude;
	int index;

	public String getPointName() {
		return pointName;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setIndex(int index) {
		this.index = index;
	}	
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLongitude() {
		return longitude;
	}	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDate() {
		return date;
	}
	public void setStatus(String status) {
		this.status = status;		
	}	
	public String getUserName() {
		return userName;
	}	
	public void setInstallationId(String installationId) {
		this.installationId = installationId;		
	}	
	public String getStatus() {
		return status;
	}
	
	public String getInstallationId() {
		return installationId;
	}
	public int getIndex() {
		return index;
	}
}
