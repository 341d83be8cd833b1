/*
 * Plain holder for a threat's id, name and description plus the constraints that point to it; all
 * fields start null, and the setters store what they are given.
 */
package com.lantevel.model;

import java.util.ArrayList;

/**
 * One row of the threat table. Its constraints list stays null until a caller sets it, as
 * getThreatsWithConstraints does.
 */
public class Threat {

	private Integer id;

	private String name;

	private String description;

	/**
	 * Null here, not an empty list, means the constraints were never loaded; an empty list means
	 * they were loaded and none exist.
	 */
	private ArrayList<ThreatConstraint> threatConstraintList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<ThreatConstraint> getThreatConstraintList() {
		return threatConstraintList;
	}

	public void setThreatConstraintList(ArrayList<ThreatConstraint> threatConstraintList) {
		this.threatConstraintList = threatConstraintList;
	}
}
