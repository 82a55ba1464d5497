/*
 * Holds a stop's id, name and direction flag as strings. Only id counts toward equality, so two
 * stops with one id but different names or up values are treated as the same stop.
 */
package com.gartenix.aafoundation.model;

/**
 * A stop of a schedule detail; up is "1" for boarding, "0" for alighting.
 */
public class Stop extends Entity {
	private String id;
	private String name;
	private String up;
	public String getId() {
		return this.id;
	}
	public String getName() {
		return this.name;
	}
	public String getUp() {
		return this.up;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUp(String up) {
		this.up = up;
	}
	/**
	 * Stops with the same id are equal, so the stop sets of the search screens hold each stop
	 * once however many schedules list it. The id must not be null.
	 */
	@Override
	public boolean equals(Object object) {
		return object instanceof Stop && this.id.equals(((Stop) object).id);
	}
	/**
	 * Hashes id alone, so equal stops share a hash, as hash sets need.
	 */
	@Override
	public int hashCode() {
		return this.id.hashCode();
	}
}
