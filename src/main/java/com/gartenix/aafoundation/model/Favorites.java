/*
 * Holds four strings and no logic; FavoritesRequest nests one as an object under "q", and
 * FavoritesListResponse builds one for each element it reads.
 */
package com.gartenix.aafoundation.model;

/**
 * A favorited line: foreign_id is the schedule detail's id, type "1" a line.
 */
public class Favorites extends Entity {
	private String foreign_id;
	private String name;
	private String type;
	private String user_id;
	/**
	 * Accessors keep the underscore, e.g. getForeign_id, matching the names ComomnUtil builds for
	 * the reflective code.
	 */
	public String getForeign_id() {
		return this.foreign_id;
	}
	public String getName() {
		return this.name;
	}
	public String getType() {
		return this.type;
	}
	public String getUser_id() {
		return this.user_id;
	}
	public void setForeign_id(String foreign_id) {
		this.foreign_id = foreign_id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
