package com.zallalor.emergencyapp.model;

/**
 * Profile holder with free-text fields only; no format is enforced on postcode, blood group or
 * emergency contact.
 */
public class UserProfile {

    String lastName, firstName, address, city, postcode, avatarUrl, profession, nickname, bloodGroup, emergencyContact;
    /**
     * Both default to 0.0 when never set.
     */
    double longitude, latitude;

    public String getFirstName() {
        return firstName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public String getPostcode() {
        return postcode;
    }
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
    public double getLatitude() {
        return latitude;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getProfession() {
        return profession;
    }

    /**
     * The parameter is spelled nickName but is stored in the field nickname.
     */
    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public String getNickname() {
        return nickname;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
