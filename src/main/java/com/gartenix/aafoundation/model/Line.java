/*
 * Record of a line between a start region and an end region, each given by id and name. All its
 * fields are Strings, so Entity's reflective conversion handles it without overrides.
 */
package com.gartenix.aafoundation.model;

public class Line extends Entity {
	/**
	 * All fields stay String because valueFromDictionary looks up setters taking a String, so
	 * distance is kept as text too.
	 */
	private String description;
	private String distance;
	private String end_region_id;
	private String end_region_name;
	private String id;
	private String name;
	private String start_region_id;
	private String start_region_name;
	/**
	 * Public getters are required because valueToDictionary finds them with getMethod. A null
	 * return omits that key.
	 */
	public String getDescription() {
		return this.description;
	}
	public String getDistance() {
		return this.distance;
	}
	public String getEnd_region_id() {
		return this.end_region_id;
	}
	public String getEnd_region_name() {
		return this.end_region_name;
	}
	public String getId() {
		return this.id;
	}
	public String getName() {
		return this.name;
	}
	public String getStart_region_id() {
		return this.start_region_id;
	}
	public String getStart_region_name() {
		return this.start_region_name;
	}
	/**
	 * Setters must take exactly one String, or reflective parsing throws NoSuchMethodException for
	 * that key.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setEnd_region_id(String end_region_id) {
		this.end_region_id = end_region_id;
	}
	public void setEnd_region_name(String end_region_name) {
		this.end_region_name = end_region_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStart_region_id(String start_region_id) {
		this.start_region_id = start_region_id;
	}
	public void setStart_region_name(String start_region_name) {
		this.start_region_name = start_region_name;
	}
}
