package com.zallalor.emergencyapp.model;

/**
 * Plain holder for one contact entry; every field starts null and no setter checks or trims its
 * input.
 */
public class ContactRecord {
	String name,contact,relation, email;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
