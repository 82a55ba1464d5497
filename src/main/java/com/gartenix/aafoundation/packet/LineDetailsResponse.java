/*
 * Parses a line details reply into this response by reflection. The reply's q object carries the
 * line under the key "scheduling", and valueFromDictionary passes it to Line.valueFromDictionary
 * on the held instance; the model's other own fields come from q through setters that take one
 * String. The direct superclass's fields also come from q, with a fallback for status, and the two
 * levels above come from the top-level object.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Line;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LineDetailsResponse extends Response {
	/**
	 * Created up front and filled in place from q.scheduling, not from a "line" key.
	 */
	private Line line = new Line();

	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject,
			Object model) throws IllegalAccessException,
					NoSuchMethodException, InvocationTargetException,
					JSONException {
		 JSONObject q = jsonObject.getJSONObject("q");
		 // Throws JSONException when q or q.scheduling is missing, before any field is set.
		 JSONObject schedulingJson = q.getJSONObject("scheduling");
		 Class<?> clazz = model.getClass();
			Method methodSet = null;
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				// line is filled from q.scheduling, read above.
				if (!q.has(field.getName()) && !field.getName().equalsIgnoreCase("line")) {
					continue;
				}
				if (!field.getName().equalsIgnoreCase("line")) {
					methodSet = clazz.getMethod(
							ComomnUtil.SetMethodName(field.getName()),
							String.class);
					// Needs a public setter named by ComomnUtil.SetMethodName that takes one
					// String.
					methodSet.invoke(model, q.getString(field.getName()));
				} else {
					// Fills the held Line in place; the returned value is ignored.
					line.valueFromDictionary(schedulingJson, line);
				}
			}
			Class<?> parentClazz = model.getClass().getSuperclass();
			Field[] parentFields = parentClazz.getDeclaredFields();
			for (Field field : parentFields) {
				// 得到set方法
				if (!q.has(field.getName())) {
					// When q has no "status", q's "s" value is used instead.
					if (field.getName().equalsIgnoreCase("status")) {
						methodSet = parentClazz.getMethod(ComomnUtil.SetMethodName(field
								.getName()), String.class);
						// Throws JSONException if q has neither "status" nor "s".
						methodSet.invoke(model, q.getString("s"));
					}
					continue;
				}
				methodSet = parentClazz
						.getMethod(ComomnUtil.SetMethodName(field.getName()),
								String.class);
				methodSet.invoke(model, q.getString(field.getName()));
			}
			Class<?> superParentClazz = parentClazz.getSuperclass();
			Field[] superParentFields = superParentClazz.getDeclaredFields();
			// IqPacket's n and s are top-level keys, not those inside q.
			for (Field field : superParentFields) {
				// 得到set方法
				if (!jsonObject.has(field.getName())) {
					continue;
				}
				methodSet = superParentClazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()), String.class);
				methodSet.invoke(model, jsonObject.getString(field.getName()));
			}
			// Fourth level: only keys present in the top-level object are applied.
			Class<?> topParentClazz = superParentClazz.getSuperclass();
			Field[] topParentFields = topParentClazz.getDeclaredFields();
			for (Field field : topParentFields) {
				// 得到set方法
				if (!jsonObject.has(field.getName())) {
					continue;
				}
				methodSet = topParentClazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()), String.class);
				methodSet
						.invoke(model, jsonObject.getString(field.getName()));
			}

		return model;
	}
 
}
