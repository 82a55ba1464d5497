/*
 * Parses a paged landscape list reply into this response by reflection. valueFromDictionary reads
 * the "q" object and its "landscapes" array, then walks four class levels upward from the model's
 * class: the first three take values from q and the fourth from the top-level object. Each array
 * element is unwrapped from its "landscape" key into a new LandScape, which is appended to this
 * object's list. Every other matched field is set through a setter that takes one String.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.LandScape;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandScapeListResponse extends ListResponse {
	/**
	 * Raw list that valueFromDictionary appends to without clearing, so a second parse into the
	 * same instance keeps the first batch.
	 */
	private ArrayList landscapes= new ArrayList();

	public ArrayList getLandscapes() {
		return landscapes;
	}

	public void setLandscapes(ArrayList landscapes) {
		this.landscapes = landscapes;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject,
			Object model) throws IllegalAccessException,
					NoSuchMethodException, InvocationTargetException,
					JSONException {
		 // Both lookups throw JSONException when "q" or its "landscapes" array is missing,
		 // before any field is set.
		 JSONObject q = jsonObject.getJSONObject("q");
		 JSONArray landscapesJson = q.getJSONArray("landscapes");
		 Class<?> clazz = model.getClass();
			Method methodSet = null;
			Field[] fields = clazz.getDeclaredFields();
			// A field whose exact name is not a key of q is left as it was.
			for (Field field : fields) {
				if (!q.has(field.getName())) {
					continue;
				}
				if (field.getName().equalsIgnoreCase("landscapes")) {
					int len = landscapesJson.length();
					for (int i = 0; i < len; i++) {
						// Each element must be an object that wraps a "landscape" object, or
						// getJSONObject throws; an array of three such elements adds three
						// entries.
						JSONObject landscapeJObject = landscapesJson
								.getJSONObject(i);
						LandScape landscape = new LandScape();
						landscape = (LandScape) landscape
								.valueFromDictionary(landscapeJObject.getJSONObject("landscape"),landscape);
						landscapes.add(landscape);
					 }
				} else {
					// Any other matched field needs a public setter named by
					// ComomnUtil.SetMethodName that takes one String, or NoSuchMethodException is
					// thrown.
					methodSet = clazz.getMethod(
							ComomnUtil.SetMethodName(field.getName()),
							String.class);
					methodSet
							.invoke(model, q.getString(field.getName()));
				}
			}
			// Second level: the direct superclass's fields, also read from q.
			Class<?> parentClazz = model.getClass().getSuperclass();
			Field[] parentFields = parentClazz.getDeclaredFields();
			for (Field field : parentFields) {
				// 得到set方法
				if (!q.has(field.getName())) {
					continue;
				}
				methodSet = parentClazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()), String.class);
				methodSet.invoke(model, q.getString(field.getName()));
			}
			Class<?> superParentClazz = parentClazz.getSuperclass();
			Field[] superParentFields = superParentClazz.getDeclaredFields();
			for (Field field : superParentFields) {
				// 得到set方法
				if (!q.has(field.getName())) {
					// When q has no "status", q's "s" value is used instead.
					if (field.getName().equalsIgnoreCase("status")) {
						// If q lacks "s" as well, getString throws JSONException here.
						methodSet = superParentClazz.getMethod(ComomnUtil
								.SetMethodName(field.getName()), String.class);
						methodSet.invoke(model, q.getString("s"));
					}
					continue;
				}
				methodSet = superParentClazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()), String.class);
				methodSet.invoke(model, q.getString(field.getName()));
			}
			// The fourth level reads the top-level object instead of q, so keys that sit beside q
			// land here.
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
