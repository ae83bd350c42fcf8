package com.zallalor.emergencyapp.model;

/**
 * A family member's reported location: name, contact and date; latitude and longitude default to 0.0 until set, so an unset record
 * reads as a real coordinate.
 */
public class PlaceRecord {
	 String name, contact;
	 double latitude, longitude;
	 String date;
	public String getName() {
		return name;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContact() {
		return contact;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}	
	public void setContact(String contact) {
		this.contact = contact;
	}	
	public double getLatitude() {
		return latitude;
	}
	public void setDate(String date) {
		this.date = date;
	}	
	public double getLongitude() {
		return longitude;
	}
	public String getDate() {
		return date;
	}	
}
