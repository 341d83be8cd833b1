/*
 * Plain holder for a threat constraint's id, the path of its OCL file and a description; fields
 * stay null until set and are filled from one database row.
 */
package com.lantevel.model;

/**
 * One row of the threat_constraint table: the path of an OCL file whose failure points to the
 * threat.
 */
public class ThreatConstraint {

	private Integer id;

	private String ocl;

	private String description;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOcl() {
		return ocl;
	}

	public void setOcl(String ocl) {
		this.ocl = ocl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
