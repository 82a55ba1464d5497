/*
 * Keeps id with the getId and setId names that the reflective code derives.
 */
package com.gartenix.aafoundation.packet;

/**
 * Asks for one order by id.
 */
public class OrderDetailsRequest extends Request {
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
