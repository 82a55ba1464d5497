/*
 * Parses a paged line list reply into this response by reflection. valueFromDictionary reads the
 * "q" object and its "schedulings" array, turns each element's "scheduling" object into a new
 * Scheduling appended to this object's list, and sets the other matched fields through setters
 * that take one String. It then walks three more class levels: the next two read from q, with a
 * status fallback at the third level, and the fourth reads the top-level object.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Scheduling;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineListResponse extends ListResponse {
	/**
	 * Appended to without clearing, so a second parse into the same instance adds to the first
	 * batch.
	 */
	private ArrayList schedulings = new ArrayList();

	public ArrayList getSchedulings() {
		return schedulings;
	}

	public void setSchedulings(ArrayList schedulings) {
		this.schedulings = schedulings;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject,
			Object model) throws IllegalAccessException,
					NoSuchMethodException, InvocationTargetException,
					JSONException {
		 JSONObject q = jsonObject.getJSONObject("q");
		 // This local array shadows the field of the same name, so the loop below must add through
		 // this.schedulings.
		 JSONArray schedulings = q.getJSONArray("schedulings");
		 Class<?> clazz = model.getClass();
			Method methodSet = null;
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (!q.has(field.getName())) {
					continue;
				}
				if (field.getName().equalsIgnoreCase("schedulings")) {
					int len = schedulings.length();
					for (int i = 0; i < len; i++) {
						JSONObject schedulingJObject = schedulings
								.getJSONObject(i);
						Scheduling scheduling = new Scheduling();
						scheduling = (Scheduling) scheduling
								.valueFromDictionary(schedulingJObject.getJSONObject("scheduling"),scheduling);
						this.schedulings.add(scheduling);
					}
				} else {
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
					if (field.getName().equalsIgnoreCase("status")) {//status没有加到q里
						methodSet = superParentClazz.getMethod(ComomnUtil
								.SetMethodName(field.getName()), String.class);
						// Throws JSONException if q lacks both "status" and "s".
						methodSet.invoke(model, q.getString("s"));
					}
					continue;
				}
				methodSet = superParentClazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()), String.class);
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
				methodSet = topParentClazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()), String.class);
				methodSet
						.invoke(model, jsonObject.getString(field.getName()));
			}
			return model;
	}

	 
}
