/*
 * Ad model whose JSON parsing adds one case to the Entity pattern. The image key holds a nested
 * object that Image parses itself, while other keys go to String setters. Entity's timestamps are
 * then set from the same JSON.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad extends Entity {
	private String id;
	/**
	 * Starts as an empty Image so that parsing can fill it in place.
	 */
	private Image image = new Image();
	private String name;
	private String position_id;

	public String getId() {
		return this.id;
	}

	public Image getImage() {
		return this.image;
	}

	public String getName() {
		return this.name;
	}

	public String getPosition_id() {
		return this.position_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}

	@Override
	public final Object valueFromDictionary(JSONObject jsonObject, Object obj) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException {
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (jsonObject.has(field.getName())) {
				if (!field.getName().equalsIgnoreCase("image")) {
					// getMethod finds only public setters taking a String; a missing one throws
					// NoSuchMethodException.
					Method method = clazz.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[] { String.class });
					method.invoke(obj, new Object[] { jsonObject.getString(field.getName()) });
				} else if (field.getName().equalsIgnoreCase("image")) {
					// Fills the Image already held by this object, and the parser's return value
					// is not used.
					this.image.valueFromDictionary(jsonObject.getJSONObject(field.getName()), this.image);
				}
			}
		}
		// obj's direct superclass, which is Entity for an Ad, supplies timestamp and
		// timestamp_update.
		clazz = clazz.getSuperclass();
		Field[] superFields = clazz.getDeclaredFields();
		for (Field field : superFields) {
			if (jsonObject.has(field.getName())) {
				Method method = clazz.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[] { String.class });
				method.invoke(obj, new Object[] { jsonObject.getString(field.getName()) });
			}
		}
		return obj;
	}
}
