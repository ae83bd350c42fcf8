package com.zallalor.emergencyapp.model;

/**
 * One safe-zone row: the geofence id, zone name, creator, the member it is for (with the member's
 * contact and push token while a zone is being made), address, position, the arrive and leave
 * choices and whether it is active; free-text fields only.
 */
public class UserProfile {

    String userName, createdBy, contact, token, zoneName, leave, arrive, address, geofenceId, active;
    /**
     * Both default to 0.0 when never set.
     */
    double longitude, latitude;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUserName() {
        return userName;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getZoneName() {
        return zoneName;
    }
    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
    public double getLatitude() {
        return latitude;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getArrive() {
        return arrive;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLeave() {
        return leave;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getAddress() {
        return address;
    }

    public void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    public String getActive() {
        return active;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContact() {
        return contact;
    }

    public String getToken() {
        return token;
    }
}
