package com.zallalor.emergencyapp.model;

/**
 * One stored notification: its type, the person it is about, its title and date-time, and a
 * position; strings start null and coordinates start at 0.0 until their setters run.
 */
public class DeviceLocation {

    String type,title,name,dateTime;    
    double longitude, latitude;

    public String getName() {
        return name;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public void setTitle(String title) {
        this.title = title;
    }    
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getDateTime() {
        return dateTime;
    }
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
}
