/*
 * Its single field, position_id, pairs with getPosition_id and setPosition_id, the names
 * reflective code derives from it.
 */
package com.gartenix.aafoundation.packet;

/**
 * Asks for the ads of one position.
 */
public class AdListRequest extends Request {
	private String position_id;
	public String getPosition_id() {
		return position_id;
	}
	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}
}
