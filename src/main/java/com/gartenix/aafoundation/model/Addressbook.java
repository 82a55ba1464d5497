/*
 * Contact record with only String fields and plain public accessors, so Entity's reflective JSON
 * conversion handles it with no overrides. Each field maps to a JSON key of the same name.
 * valueToDictionary writes these keys ahead of Entity's timestamps and skips any field that is
 * null.
 */
package com.gartenix.aafoundation.model;

public final class Addressbook extends Entity {
	/**
	 * Every field here must stay a String. Entity.valueFromDictionary looks up each setter with a
	 * String parameter and throws NoSuchMethodException for any other type.
	 */
	private String address;
	private String addressbook_group_id;
	private String birthday;
	private String company;
	private String department;
	private String description;
	private String email;
	private String fax;
	private String id;
	private String image_path;
	private String mobile;
	private String name;
	private String position;
	private String qq;
	private String region_id;
	private String region_info;
	private String sex;
	private String telephone;
	private String weibo;

	/**
	 * Getters stay public because valueToDictionary finds them with getMethod, which sees only
	 * public methods. A null return leaves that key out.
	 */
	public final String getAddress() {
		return this.address;
	}

	public final String getAddressbook_group_id() {
		return this.addressbook_group_id;
	}

	public final String getBirthday() {
		return this.birthday;
	}

	public final String getCompany() {
		return this.company;
	}

	public final String getDepartment() {
		return this.department;
	}

	public final String getDescription() {
		return this.description;
	}

	public final String getEmail() {
		return this.email;
	}

	public final String getFax() {
		return this.fax;
	}

	/**
	 * Accessors are looked up by names that ComomnUtil derives from the field names, so renaming a
	 * field means renaming its getter and setter to match.
	 */
	public final String getId() {
		return this.id;
	}

	public final String getImage_path() {
		return this.image_path;
	}

	public final String getMobile() {
		return this.mobile;
	}

	public final String getName() {
		return this.name;
	}

	public final String getPosition() {
		return this.position;
	}

	public final String getQq() {
		return this.qq;
	}

	public final String getRegion_id() {
		return this.region_id;
	}

	public final String getRegion_info() {
		return this.region_info;
	}

	public final String getSex() {
		return this.sex;
	}

	public final String getTelephone() {
		return this.telephone;
	}

	public final String getWeibo() {
		return this.weibo;
	}

	/**
	 * Each setter takes exactly one String, the signature valueFromDictionary requests. A key
	 * missing from the JSON leaves its field unchanged.
	 */
	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setAddressbook_group_id(String addressbook_group_id) {
		this.addressbook_group_id = addressbook_group_id;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final void setDepartment(String department) {
		this.department = department;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setFax(String fax) {
		this.fax = fax;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPosition(String position) {
		this.position = position;
	}

	public final void setQq(String qq) {
		this.qq = qq;
	}

	public final void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public final void setRegion_info(String region_info) {
		this.region_info = region_info;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public final void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
