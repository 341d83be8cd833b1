/*
 * Holds one constraint of a security aspect: its OCL text, whether it is mandatory, whether it is
 * a pre-condition, and the id of the aspect it belongs to.
 */
package com.lantevel.model;

public class SecurityAspectConstraint {
	
	private Integer id;
	
	private Boolean isMandatory;
	
	private Boolean isPre;
	
	/**
	 * Links back to SecurityAspect.id. The persistence layer selects constraints by this value.
	 */
	private Integer aspectId;
	
	private String ocl;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Boolean getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public Boolean getIsPre() {
		return isPre;
	}

	public void setIsPre(Boolean isPre) {
		this.isPre = isPre;
	}

	public Integer getAspectId() {
		return aspectId;
	}

	public void setAspectId(Integer aspectId) {
		this.aspectId = aspectId;
	}

	public String getOcl() {
		return ocl;
	}

	public void setOcl(String ocl) {
		this.ocl = ocl;
	}
	
	

}
