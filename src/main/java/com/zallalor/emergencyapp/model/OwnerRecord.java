package com.zallalor.emergencyapp.model;

/**
 * A video recording row of the video table: file name, file path, upload status, date, the
 * investigator's installation id and the user name, plus a position; coordinates read 0.0 until
 * the setters run.
 */
public class OwnerRecord {
	
	
   String fileName,filePath,date,status,installationId,userName;
double longitude, latitude;
public String getFileName() {
	return fileName;
}
public void setFileName(String fileName) {
	this.fileName = fileName;
}
public void setLatitude(double latitude) {
	this.latitude = latitude;
}
public String getFilePath() {
	return filePath;
}
public void setFilePath(String filePath) {
	this.filePath = filePath;
}
public void setLongitude(double longitude) {
	this.longitude = longitude;
}
public String getDate() {
	return date;
}
public void setDate(String date) {
	this.date = date;
}
public double getLatitude() {
	return latitude;
}




public void setStatus(String status) {
	this.status = status;
}
public double getLongitude() {
	return longitude;
}
public void setInstallationId(String installationId) {
	this.installationId = installationId;
}
public String getStatus() {
	return status;
}

public void setUserName(String userName) {
	this.userName = userName;
}
public String getInstallationId() {
	return installationId;
}

public String getUserName() {
	return userName;
}


}
