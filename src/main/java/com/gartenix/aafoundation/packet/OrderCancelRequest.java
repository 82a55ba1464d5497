/*
 * The id field's accessors must stay getId and setId for the reflective lookup.
 */
package com.gartenix.aafoundation.packet;

/**
 * Cancels the order with this id.
 */
public class OrderCancelRequest extends Request {
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
