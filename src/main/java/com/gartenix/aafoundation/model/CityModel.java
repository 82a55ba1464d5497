/*
 * Pairs a pinyin string with a list of City objects; it does not extend Entity.
 */
package com.gartenix.aafoundation.model;

import java.util.ArrayList;

public class CityModel {
	private ArrayList<City> cities;
	private String pinyin;

	public CityModel() {
		this.cities = new ArrayList();
	}

	public ArrayList<City> getCities() {
		return this.cities;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	/**
	 * Keeps the caller's list itself rather than a copy.
	 */
	public void setCities(ArrayList<City> regions) {
		this.cities = regions;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
