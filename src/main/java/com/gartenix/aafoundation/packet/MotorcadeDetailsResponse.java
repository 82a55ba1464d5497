/*
 * Parses a motorcade details reply into this response by reflection. valueFromDictionary fills the
 * model's own fields from the "q" object and passes the motorcade field to
 * Motorcade.valueFromDictionary on the held instance. It then fills the direct superclass's fields
 * from q, using "s" when status is missing, and the two levels above that from the top-level
 * object.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Motorcade;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MotorcadeDetailsResponse extends Response {
	/**
	 * Created up front so parsing can fill it in place; an object given to setMotorcade beforehand
	 * is the one that is filled.
	 */
	private Motorcade motorcade = new Motorcade();

	public Motorcade getMotorcade() {
		return motorcade;
	}

	public void setMotorcade(Motorcade motorcade) {
		this.motorcade = motorcade;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
        JSONObject q = jsonObject.getJSONObject("q");
        // Throws JSONException when q or q.motorcade is missing, even if no field named motorcade
        // would be matched.
        JSONObject motorcadeJson = q.getJSONObject("motorcade");
		Class<?> clazz = model.getClass();
		Method methodSet = null;
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (!q.has(field.getName())) {
				continue;
			}
			if (!field.getName().equalsIgnoreCase("motorcade")) {
				methodSet = clazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()), String.class);
				// Needs a public setter named by ComomnUtil.SetMethodName that takes one String.
				methodSet.invoke(model, q.getString(field.getName()));
			}else{
				// Fills the held Motorcade in place; the returned value is ignored.
				motorcade.valueFromDictionary(motorcadeJson, motorcade);
			}
		}
		Class<?> parentClazz = model.getClass().getSuperclass();
		Field[] parentFields = parentClazz.getDeclaredFields();
		for (Field field : parentFields) {
			// 得到set方法
			if (!q.has(field.getName())) {
				if (field.getName().equalsIgnoreCase("status")) {
					methodSet = parentClazz.getMethod(ComomnUtil.SetMethodName(field
							.getName()), String.class);
					// Used when q has no "status"; getString throws JSONException if "s" is
					// missing too.
					methodSet.invoke(model, q.getString("s"));
				}
				continue;
			}
			methodSet = parentClazz.getMethod(
					ComomnUtil.SetMethodName(field.getName()), String.class);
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
			methodSet.invoke(model, jsonObject.getString(field.getName()));
		}
		return model;
	}

}
