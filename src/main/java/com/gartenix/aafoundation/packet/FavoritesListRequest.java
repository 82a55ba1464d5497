/*
 * Its one field, action, matches the getAction and setAction names that reflective code expects.
 */
package com.gartenix.aafoundation.packet;

/**
 * Adds action to ListRequest's paging fields.
 */
public class FavoritesListRequest extends ListRequest {
	private String action;
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
}
