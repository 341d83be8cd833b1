/*
 * Plain holder for a functional requirement's id, name and description, filled field by field
 * through setters from one database row; each field stays null until set.
 */
package com.lantevel.model;

/**
 * One row of the functional_requirement table: a requirement of a functional component.
 */
public class FunctionalRequirement {

	private Integer id;

	private String name;

	private String description;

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
}
