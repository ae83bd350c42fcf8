package com.zallalor.emergencyapp.model;

/**
 * One family member as the backend lists them: user name, contact and push token, as plain strings.
 */
public class Credentials {

    String userName, token,contact;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }


}
