/*
 * Parses a paged motorcade list reply into this response by reflection. valueFromDictionary reads
 * the "motorcades" array from the "q" object, turns each element's "motorcade" object into a new
 * Motorcade appended to this object's list, and sets the other matched fields through setters that
 * take one String. The next two class levels also read from q, the upper one using "s" when status
 * is missing, and the fourth level reads the top-level object.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Motorcade;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MotorcadeListResponse extends ListResponse {
	/**
	 * valueFromDictionary appends to this list without clearing it, so repeated parsing
	 * accumulates entries.
	 */
	private ArrayList motorcades = new ArrayList();

	public final ArrayList getMotorcades() {
		return motorcades;
	}

	public final void setMotorcades(ArrayList motorcades) {
		this.motorcades = motorcades;
	}


	@Override
    public final Object valueFromDictionary(JSONObject jsonObject, Object model)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException, JSONException {
		JSONObject q = jsonObject.getJSONObject("q");
		// Throws JSONException when q or its motorcades array is missing, before any field is set.
		JSONArray jArray = q.getJSONArray("motorcades");
		Class<?> clazz = model.getClass();
		Method methodSet = null;
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (!q.has(field.getName())) {
				continue;
			}
			if (field.getName().equalsIgnoreCase("motorcades")) {
				int len = jArray.length();
				for (int i = 0; i < len; i++) {
					// Each element must be an object that wraps a "motorcade" object, or
					// getJSONObject throws; two elements add two entries.
					JSONObject mJson = jArray.getJSONObject(i);
					Motorcade motorcade = new Motorcade();
					motorcade = (Motorcade) motorcade.valueFromDictionary(mJson.getJSONObject("motorcade"),motorcade);
					motorcades.add(motorcade);
				}
			} else {
				// Needs a public setter named by ComomnUtil.SetMethodName that takes one String,
				// or NoSuchMethodException is thrown.
				methodSet = clazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()),
						String.class);
				methodSet.invoke(model, q.getString(field.getName()));
			}
		}
		// Second level: the direct superclass, filled only for keys that q holds.
		Class<?> parentClazz = model.getClass().getSuperclass();
		Field[] parentFields = parentClazz.getDeclaredFields();
		for (Field field : parentFields) {
			// 得到set方法
			if (!q.has(field.getName())) {
				continue;
			}
			methodSet = parentClazz
					.getMethod(ComomnUtil.SetMethodName(field.getName()),
							String.class);
			methodSet.invoke(model, q.getString(field.getName()));
		}
		Class<?> superParentClazz = parentClazz.getSuperclass();
		Field[] superParentFields = superParentClazz.getDeclaredFields();
		for (Field field : superParentFields) {
			// 得到set方法
			if (!q.has(field.getName())) {
				if (field.getName().equalsIgnoreCase("status")) {
					methodSet = superParentClazz.getMethod(ComomnUtil
							.SetMethodName(field.getName()), String.class);
					// Throws JSONException when q holds neither "status" nor "s".
					methodSet.invoke(model, q.getString("s"));
				}
				continue;
			}
			methodSet = superParentClazz.getMethod(ComomnUtil.SetMethodName(field
					.getName()), String.class);
			methodSet.invoke(model, q.getString(field.getName()));
		}
		// The fourth level reads keys that sit beside q in the top-level object.
		Class<?> topParentClazz = superParentClazz.getSuperclass();
		Field[] topParentFields = topParentClazz.getDeclaredFields();
		for (Field field : topParentFields) {
			// 得到set方法
			if (!jsonObject.has(field.getName())) {
				continue;
			}
			methodSet = topParentClazz.getMethod(ComomnUtil.SetMethodName(field
					.getName()), String.class);
			methodSet.invoke(model, jsonObject.getString(field.getName()));
		}
		return model;
    }

}
