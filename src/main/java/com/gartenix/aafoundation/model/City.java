/*
 * Holds a region's id and name as plain strings with getters and setters; unlike Region, it
 * carries no parent_id or pinyin.
 */
package com.gartenix.aafoundation.model;

/**
 * One row of the region picker: a region's id and name. Not an Entity.
 */
public class City {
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
