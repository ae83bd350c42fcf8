package com.zallalor.emergencyapp.model;

/**
 * Holder for a saved place; latitude and longitude default to 0.0 until set, so an unset record
 * reads as a real coordinate.
 */
public class PlaceRecord {
	 String title, address;
	 double latitude, longitude;
	 String note;
	public String getTitle() {
		return title;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}	
	public void setAddress(String address) {
		this.address = address;
	}	
	public double getLatitude() {
		return latitude;
	}
	public void setNote(String note) {
		this.note = note;
	}	
	public double getLongitude() {
		return longitude;
	}
	public String getNote() {
		return note;
	}	
}
