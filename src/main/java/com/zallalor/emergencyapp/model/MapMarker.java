package com.zallalor.emergencyapp.model;

/**
 * An emergency photo row of the image table: file name and path, upload status, date, photo
 * counter, the investigator's installation id and the user name; plain values with no validation.
 */
public class MapMarker {

    String imageName, imagePath, date, status, installationId,userName;
    /**
     * The photo counter at the time the photo was taken.
     */
    int countIndex;
    /**
     * Both default to 0.0, which is a valid point on the map, so an unset row cannot be told
     * apart from one placed there.
     */
    double latitude, longitude;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCountIndex(int countIndex) {
        this.countIndex = countIndex;
    }

    public int getCountIndex() {
        return countIndex;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStatus() {
        return status;
    }
}
