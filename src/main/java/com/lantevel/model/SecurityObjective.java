/*
 * Plain holder for a security objective's id, name and description; the persistence code fills it
 * from one result row, and each field stays null until set.
 */
package com.lantevel.model;

/**
 * One row of the security_objective table: an objective that a threat is decomposed into.
 */
public class SecurityObjective {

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
