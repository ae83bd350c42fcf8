package com.zallalor.emergencyapp.model;

/**
 * One family member or caretaker: name, contact, push token and status; every field starts null
 * and no setter checks or trims its input.
 */
public class ContactRecord {
	String name,token,contact, status;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
