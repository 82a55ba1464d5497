/*
 * Parses a paged notification list reply into this response by reflection. valueFromDictionary
 * reads the "notifications" array from the "q" object, turns each element's "notification" object
 * into a new Notification appended to this object's list, and sets the other matched fields
 * through setters that take one String. The next two class levels also read from q, the upper one
 * using "s" when status is missing, and the fourth level reads the top-level object.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListResponse extends ListResponse {
	/**
	 * valueFromDictionary appends to this list without clearing it, so a second parse into the
	 * same instance keeps the earlier entries.
	 */
	private ArrayList notifications = new ArrayList();

	public ArrayList getNotifications() {
		return notifications;
	}

	public void setNotifications(ArrayList notifications) {
		this.notifications = notifications;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		JSONObject q = jsonObject.getJSONObject("q");
		// Throws JSONException when q or q.notifications is missing, before any field is set.
		JSONArray jArray = q.getJSONArray("notifications");
		Class<?> clazz = model.getClass();
		Method methodSet = null;
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (!q.has(field.getName())) {
				continue;
			}
			if (field.getName().equalsIgnoreCase("notifications")) {
				int len = jArray.length();
				for (int i = 0; i < len; i++) {
					// Each element must be an object that wraps a "notification" object, or
					// getJSONObject throws; an empty array adds nothing.
					JSONObject mJson = jArray.getJSONObject(i);
					Notification notification = new Notification();
					notification = (Notification) notification
							.valueFromDictionary(mJson.getJSONObject("notification"),notification);
					notifications.add(notification);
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
		// Second level: the direct superclass's fields, set only for keys that q holds.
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
				// A missing status falls back to q's "s", which must then exist or getString
				// throws JSONException.
				if (field.getName().equalsIgnoreCase("status")) {
					methodSet = superParentClazz.getMethod(ComomnUtil
							.SetMethodName(field.getName()), String.class);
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
