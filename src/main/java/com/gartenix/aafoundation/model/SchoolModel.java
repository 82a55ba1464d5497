/*
 * Has the same two string fields as School, but without Entity as a parent; it has getters and
 * setters only.
 */
package com.gartenix.aafoundation.model;

/**
 * One school of the school picker, read from the app's db.sqlite. Not an Entity.
 */
public class SchoolModel {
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
