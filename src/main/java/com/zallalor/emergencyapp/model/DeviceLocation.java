package com.zallalor.emergencyapp.model;

/**
 * Location entry for a device; strings start null and coordinates start at 0.0 until their setters
 * run.
 */
public class DeviceLocation {

    String phone,label,deviceId,zone;    
    double longitude, latitude;

    public String getDeviceId() {
        return deviceId;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLabel() {
        return label;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public void setLabel(String label) {
        this.label = label;
    }    
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getZone() {
        return zone;
    }
    public void setZone(String zone) {
        this.zone = zone;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
}
