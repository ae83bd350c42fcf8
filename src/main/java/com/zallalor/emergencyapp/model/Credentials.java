package com.zallalor.emergencyapp.model;

/**
 * Holds the user name, password and token as plain strings in memory; nothing here clears or masks
 * them.
 */
public class Credentials {

    String userName, password,token;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
