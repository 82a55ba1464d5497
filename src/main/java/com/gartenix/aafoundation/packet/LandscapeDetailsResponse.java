/*
 * Parses a landscape details reply into this response by reflection. valueFromDictionary fills the
 * model's own fields from the "q" object and passes the landscape field to
 * LandScape.valueFromDictionary on the held instance. It then fills the direct superclass's fields
 * from q, with a fallback for status, and the two levels above that from the top-level object.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.LandScape;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LandscapeDetailsResponse extends Response {
	/**
	 * Created up front so parsing can fill it in place; an object passed to setLandscape before
	 * parsing becomes the one that is filled.
	 */
	private LandScape landscape = new LandScape();

	public LandScape getLandscape() {
		return landscape;
	}

	public void setLandscape(LandScape landscape) {
		this.landscape = landscape;
	}
	@Override
	public Object valueFromDictionary(JSONObject jsonObject,
			Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException {
		// Both lookups throw JSONException when q or q.landscape is missing, even though the
		// landscape field is filled only if q has that key.
		JSONObject q = jsonObject.getJSONObject("q");
		JSONObject landscapeJson = q.getJSONObject("landscape");
		Class<?> clazz = model.getClass();
		Method methodSet = null;
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (!q.has(field.getName())) {
				continue;
			}
			// Every field except landscape needs a public setter named by ComomnUtil.SetMethodName
			// that takes one String.
			if (!field.getName().equalsIgnoreCase("landscape")) {
				methodSet = clazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()),
						String.class);
				methodSet.invoke(model, q.getString(field.getName()));
			} else {
				// Fills the held LandScape of this object in place and ignores the returned value.
				landscape.valueFromDictionary(landscapeJson, landscape);
			}
		}
		// Here the status fallback applies at the direct superclass, one level lower than in the
		// list responses.
		Class<?> parentClazz = model.getClass().getSuperclass();
		Field[] parentFields = parentClazz.getDeclaredFields();
		for (Field field : parentFields) {
			// 得到set方法
			if (!q.has(field.getName())) {
				// When q has no "status", q's "s" value is used instead.
				if (field.getName().equalsIgnoreCase("status")) {
					methodSet = parentClazz.getMethod(ComomnUtil.SetMethodName(field
							.getName()), String.class);
					// Throws JSONException when q has neither "status" nor "s".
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
		// Fourth level: keys absent from the top-level object leave those fields unchanged.
		Class<?> topParentClazz = superParentClazz.getSuperclass();
		Field[] topParentFields = topParentClazz.getDeclaredFields();
		for (Field field : topParentFields) {
			// 得到set方法
			if (!jsonObject.has(field.getName())) {
				continue;
			}
			methodSet = topParentClazz.getMethod(
					ComomnUtil.SetMethodName(field.getName()), String.class);
			methodSet.invoke(model, jsonObject.getString(field.getName()));
		}

		return model;
	}
}
