/*
 * Plain holder for a functional component's id, name and description plus the list of its
 * requirements; every field starts null and each setter stores exactly the value it is given.
 */
package com.lantevel.model;

import java.util.ArrayList;

/**
 * One row of the functional_component table. Its requirements list stays null until a caller
 * sets it, as getFunctionalComponentsWithRequirements does.
 */
public class FunctionalComponent {

	private Integer id;

	private String name;

	private String description;

	/**
	 * Declared as ArrayList, not List, so callers must pass that concrete type; the setter keeps
	 * the caller's list, so later changes to it show here.
	 */
	private ArrayList<FunctionalRequirement> functionalRequirementList;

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

	public ArrayList<FunctionalRequirement> getFunctionalRequirementList() {
		return functionalRequirementList;
	}

	public void setFunctionalRequirementList(ArrayList<FunctionalRequirement> functionalRequirementList) {
		this.functionalRequirementList = functionalRequirementList;
	}
}
