/*
 * Motorcade model whose JSON parsing handles an images array that Entity's String-only parser
 * cannot. valueFromDictionary sends String keys to their setters and builds one Image from each
 * array element's nested image object. It then sets Entity's timestamps. Serialization is
 * inherited from Entity, which writes the list as quoted text because an ArrayList is not an
 * Entity.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Motorcade extends Entity {
	private String between;
	private String contacts;
	private String description;
	private String id;
	/**
	 * Starts empty, and parsing appends to this list without clearing it first.
	 */
	private ArrayList<Image> images = new ArrayList();
	private String mobile;
	private String mobile_short;
	private String name;

	public String getBetween() {
		return this.between;
	}

	public String getContacts() {
		return this.contacts;
	}

	public String getDescription() {
		return this.description;
	}

	public String getId() {
		return this.id;
	}

	public ArrayList<Image> getImages() {
		return this.images;
	}

	public String getMobile() {
		return this.mobile;
	}

	public String getMobile_short() {
		return this.mobile_short;
	}

	public String getName() {
		return this.name;
	}

	public void setBetween(String between) {
		this.between = between;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobile_short(String mobile_short) {
		this.mobile_short = mobile_short;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Object valueFromDictionary(JSONObject json, Object obj)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (json.has(field.getName())) {
				// Every key except images goes to a public setter taking a String.
				if (!field.getName().equalsIgnoreCase("images")) {
					Method m = clazz.getMethod(ComomnUtil.SetMethodName(field
							.getName()), new Class[] { String.class });
					m.invoke(obj,
							new Object[] { json.getString(field.getName()) });
				} else {
					// Throws JSONException if images is not an array.
					JSONArray jsonArray = json.getJSONArray(field.getName());
					for (int i = 0; i < jsonArray.length(); ++i) {
						// Each element must wrap its data as {"image": {...}}; otherwise
						// getJSONObject throws.
						JSONObject jsonObject = jsonArray.getJSONObject(i)
								.getJSONObject("image");
						Image image = new Image();
						// Appends to the list held by this object.
						this.images.add((Image) image.valueFromDictionary(
								jsonObject, image));
					}
				}
			}
		}
		// Then obj's direct superclass, which is Entity for a Motorcade, supplies the two
		// timestamps.
		clazz = clazz.getSuperclass();
		fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (json.has(field.getName())) {
				Method m = clazz.getMethod(ComomnUtil.SetMethodName(field
						.getName()), new Class[] { String.class });
				m.invoke(obj, new Object[] { json.getString(field.getName()) });
			}
		}
		return obj;
	}
}
