/*
 * Holds a school's id and name as plain strings; extending Entity sets it apart from SchoolModel,
 * which has the same two fields.
 */
package com.gartenix.aafoundation.model;

/**
 * A school from SchoolList; has a table in the local database.
 */
public class School extends Entity {
	private String id;
	private String name;
	public String getId() {
		return this.id;
	}
	public String getName() {
		return this.name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
