/*
 * Fills a response object from a reply's JSON by reflection, walking its own class and then three
 * superclass levels in turn. The own class and its parent read from the nested "q" object, and the
 * two upper levels read from the root. Each match is set through a public one-String setter named
 * by ComomnUtil.SetMethodName. The "user" field is the exception: User.valueFromDictionary fills
 * it from q.user.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSelectInfoResponse extends Response {
	/**
	 * 用户实体类
	 */
	private User user = new User();
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 返回解析后的数据
	 * @return Object
	 */
	@Override
	public Object valueFromDictionary(JSONObject jsonRoot, Object responseParser) throws IllegalAccessException,
    NoSuchMethodException, InvocationTargetException, JSONException {
		// Both lookups run first, so a reply without q, or a q without a user object, throws
		// JSONException before any field is set.
		JSONObject JSONQuery = jsonRoot.getJSONObject("q");
		JSONObject JSONUser = JSONQuery.getJSONObject("user");
		Class<? extends Object> cResponse = responseParser.getClass();
		Field[] fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			// A field with no key of its name in q keeps its value; every other matched field
			// except user needs a public setter taking one String, or getMethod throws
			// NoSuchMethodException.
			if (JSONQuery.has(field.getName())) {
				if (!field.getName().equalsIgnoreCase("user")) {
					Method setMethod = cResponse.getMethod(ComomnUtil.SetMethodName(field.getName()),
							String.class);
					setMethod.invoke(responseParser, JSONQuery.getString(field.getName()));
				} else {
					// Fills the User this object already holds, in place; the call's return value
					// is not used.
					user.valueFromDictionary(JSONUser, user);
				}
			}
		}
		
		cResponse = responseParser.getClass().getSuperclass();
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			if (JSONQuery.has(field.getName())) { 
				Method setMethod = cResponse.getMethod(ComomnUtil.SetMethodName(field.getName()),
						String.class);
				setMethod.invoke(responseParser, JSONQuery.getString(field.getName()));
			} else if (field.getName().equalsIgnoreCase("status")) {
				// Only a field named status (in any case) gets this fallback, and a q lacking both
				// status and s throws JSONException here.
				Method setMethod = cResponse.getMethod(ComomnUtil.SetMethodName(field.getName()),
						String.class);
				setMethod.invoke(responseParser, JSONQuery.getString("s"));
			}
		}
		
		// IqPacket's n and s are top-level keys, not those inside "q".
		cResponse = responseParser.getClass().getSuperclass().getSuperclass(); 
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			if (jsonRoot.has(field.getName())) { 
				Method setMethod = cResponse.getMethod(ComomnUtil.SetMethodName(field.getName()),
						String.class);
				setMethod.invoke(responseParser, jsonRoot.getString(field.getName()));
			}
		}
		
		// This fourth level (Object, no fields) reads from the root object too.
		cResponse = responseParser.getClass().getSuperclass().getSuperclass()
				.getSuperclass(); // 获取基类
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			if (jsonRoot.has(field.getName())) { 
				Method setMethod = cResponse.getMethod(ComomnUtil.SetMethodName(field.getName()),
						String.class);
				setMethod.invoke(responseParser, jsonRoot.getString(field.getName()));
			}
		}
		
		// The same object that was passed in is returned, now filled; no new instance is made.
		return responseParser;
	}
}
