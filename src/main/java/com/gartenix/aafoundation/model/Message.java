/*
 * Message record carrying contact details, location and content as Strings. It adds no conversion
 * code of its own. Entity's reflective methods map each field to a same-named JSON key through the
 * public accessors below.
 */
package com.gartenix.aafoundation.model;

public final class Message extends Entity {

	private String address;
	private String real_name;
	private String email;
	/**
	 * latitude and longitude are held as text, not numbers, and valueToDictionary writes them as
	 * quoted strings.
	 */
	private String latitude;
	private String longitude;
	private String mobile;
	private String wechat;// 微信号
	private String content;
	private String region_id;
	private String region_info;
	/**
	 * type is a plain String here; nothing in this class checks its value.
	 */
	private String type;

	/**
	 * Accessors must stay public, and each setter must take a String, because those are the only
	 * forms Entity's reflective lookup finds. A null getter result drops the key from the output.
	 */
	public final String getAddress() {
		return this.address;
	}

	public final String getContent() {
		return this.content;
	}

	public final String getEmail() {
		return this.email;
	}

	public final String getLatitude() {
		return this.latitude;
	}

	public final String getLongitude() {
		return this.longitude;
	}

	public final String getMobile() {
		return this.mobile;
	}

	public final String getReal_name() {
		return this.real_name;
	}

	public final String getRegion_id() {
		return this.region_id;
	}

	public final String getRegion_info() {
		return this.region_info;
	}

	public final String getType() {
		return this.type;
	}
	public final String getWechat() {
		return this.wechat;
	}
	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public final void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public final void setRegion_info(String region_info) {
		this.region_info = region_info;
	}

	public final void setType(String type) {
		this.type = type;
	}
	public final void setWechat(String wechat) {
		this.wechat = wechat;
	}
}
