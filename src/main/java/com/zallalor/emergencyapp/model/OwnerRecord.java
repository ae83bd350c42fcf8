package com.zallalor.emergencyapp.model;

/**
 * Owner details plus a position; coordinates read 0.0 until the setters run.
 */
public class OwnerRecord {
	
	
   String ownerName,ownerContact,ownerEmail,address,city,zipCode;
double longitude, latitude;
public String getOwnerName() {
	return ownerName;
}
public void setOwnerName(String ownerName) {
	this.ownerName = ownerName;
}
public void setLatitude(double latitude) {
	this.latitude = latitude;
}
public String getOwnerContact() {
	return ownerContact;
}
public void setOwnerContact(String ownerContact) {
	this.ownerContact = ownerContact;
}
public void setLongitude(double longitude) {
	this.longitude = longitude;
}
public String getOwnerEmail() {
	return ownerEmail;
}
public void setOwnerEmail(String ownerEmail) {
	this.ownerEmail = ownerEmail;
}
public double getLatitude() {
	return latitude;
}




public void setAddress(String address) {
	this.address = address;
}
public double getLongitude() {
	return longitude;
}
public void setCity(String city) {
	this.city = city;
}
public String getAddress() {
	return address;
}

public void setZipCode(String zipCode) {
	this.zipCode = zipCode;
}
public String getCity() {
	return city;
}

public String getZipCode() {
	return zipCode;
}


}
