/*
 * Base for the model classes, adding two timestamp strings and reflective JSON conversion in both
 * directions. valueFromDictionary copies matching keys into obj through public String setters, and
 * valueToDictionary writes public getter values. Both walk obj's own declared fields and then its
 * direct superclass's, so Entity's timestamps come after a direct subclass's fields. Ad, Motorcade
 * and Order override parsing for their object and list fields, which have no String setter.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Entity extends ModelBase implements Serializable {
	/**
	 * Kept as strings like every other field. timestamp_update also forms half of the unique index
	 * that DatabaseHelper creates.
	 */
	private String timestamp;
	private String timestamp_update;

	public String getTimestamp() {
		return timestamp;
	}

	public String getTimestamp_update() {
		return timestamp_update;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTimestamp_update(String timestamp_update) {
		this.timestamp_update = timestamp_update;
	}

	@Override
	public Object valueFromDictionary(JSONObject json, Object obj) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException {
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			// Keys absent from json are skipped, which leaves the field as it was.
			if (json.has(field.getName())) {
				Method m = clazz.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[] { String.class });
				m.invoke(obj, new Object[] { json.getString(field.getName()) });
			}
		}
		// Reads only one superclass level. For a direct subclass this is Entity, so the timestamps
		// are set after the subclass fields.
		clazz = clazz.getSuperclass();
		fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (json.has(field.getName())) {
				Method m = clazz.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[] { String.class });
				m.invoke(obj, new Object[] { json.getString(field.getName()) });
			}
		}
		return obj;
	}

	/**
	 * Builds an object with every value quoted as a string, except a nested model (an Ad's
	 * image), which is written as its own object. For example, id "5" with null timestamps gives
	 * {"id":"5"}.
	 */
	@Override
	public String valueToDictionary(Object obj) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		boolean flag = false;
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			// A field named CREATOR, in any letter case, is never written.
			if (field.getName().equalsIgnoreCase("CREATOR")) {
				continue;
			}
			Method m = clazz.getMethod(ComomnUtil.getMethodName(field.getName()), new Class[0]);
			Object value = m.invoke(obj, new Object[0]);
			if (value != null) {
				flag = true;
				sb.append("\"").append(field.getName()).append("\":").append(value instanceof Entity
						? ((Entity) value).valueToDictionary(value) : JSONObject.quote(String.valueOf(value))).append(",");
			}
		}
		clazz = clazz.getSuperclass();
		fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			Method m = clazz.getMethod(ComomnUtil.getMethodName(field.getName()), new Class[0]);
			Object value = m.invoke(obj, new Object[0]);
			if (value != null) {
				flag = true;
				sb.append("\"").append(field.getName()).append("\":").append(JSONObject.quote(String.valueOf(value))).append(",");
			}
		}
		// flag records that at least one pair was written and left a trailing comma. With no pairs
		// written, the result is {}.
		if (flag) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("}");
		return sb.toString();
	}
}
