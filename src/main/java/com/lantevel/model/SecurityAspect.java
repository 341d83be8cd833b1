/*
 * Holds one security aspect: a numeric id, a text identifier, OCL text, a model and a profile,
 * plus the list of constraints that belong to it. All fields start as null and are filled only
 * through the setters, as the persistence layer does after reading a row.
 */
package com.lantevel.model;

import java.util.List;

public class SecurityAspect {
	
	/**
	 * Stays null until setAspectConstraints is called. The setter keeps the given list itself, so
	 * later changes to that list show through here.
	 */
	private List<SecurityAspectConstraint> aspectConstraints;
	
	public List<SecurityAspectConstraint> getAspectConstraints() {
		return aspectConstraints;
	}

	public void setAspectConstraints(List<SecurityAspectConstraint> aspectConstraints) {
		this.aspectConstraints = aspectConstraints;
	}

	private Integer id;
	
	private String aspectIdentifier;
	
	private String ocl;
	
	private String model;
	
	private String profile;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAspectIdentifier() {
		return aspectIdentifier;
	}

	public void setAspectIdentifier(String aspectIdentifier) {
		this.aspectIdentifier = aspectIdentifier;
	}

	public String getOcl() {
		return ocl;
	}

	public void setOcl(String ocl) {
		this.ocl = ocl;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

}
