/*
 * Holds four strings with plain getters and setters. Accessor names keep the underscore, as in
 * getParent_id, because reflective code builds them from field names. All values are text, so an
 * id such as "1" is a string and not a number.
 */
package com.gartenix.aafoundation.model;

/**
 * A region from RegionList, also stored in the local database. pinyin is lower case;
 * parent_id "1" marks a province.
 */
public class Region extends Entity {
	private String id;
	private String name;
	private String parent_id;
	private String pinyin;
	public String getId() {
		return this.id;
	}
	public String getName() {
		return this.name;
	}
	public String getParent_id() {
		return this.parent_id;
	}
	public String getPinyin() {
		return this.pinyin;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
