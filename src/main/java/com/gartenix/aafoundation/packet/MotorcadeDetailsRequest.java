/*
 * Renaming id means renaming getId and setId, which reflection finds by name.
 */
package com.gartenix.aafoundation.packet;

/**
 * Asks for one motorcade by id.
 */
public class MotorcadeDetailsRequest extends Request {
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
