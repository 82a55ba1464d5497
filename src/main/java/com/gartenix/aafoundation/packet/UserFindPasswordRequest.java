/*
 * Three strings are set before sending; one class serves both steps, and verification_code matters
 * only when action is "1".
 */
package com.gartenix.aafoundation.packet;

/**
 * Password recovery for the phone in name: action "0" asks for a code, "1" sends it back.
 */
public class UserFindPasswordRequest extends Request {
	private String action;
	private String name;
	/**
	 * Accessors keep the underscore, as in getVerification_code, for the reflective lookup.
	 */
	private String verification_code;
	public String getAction() {
		return action;
	}
	public String getName() {
		return name;
	}
	public String getVerification_code() {
		return verification_code;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}
}
