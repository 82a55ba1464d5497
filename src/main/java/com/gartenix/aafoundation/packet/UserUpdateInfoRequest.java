/*
 * Holds the fields of a user-update request and writes them as JSON text built by hand. Each value
 * is read by reflection through a public no-argument getter named by ComomnUtil.getMethodName.
 * Fields declared two class levels up go at the top level, this class's own fields go inside a "q"
 * object, and null values are dropped.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 修改用户信息请求类
 */
public class UserUpdateInfoRequest extends Request {
	private String action;
	private User user;
	private String verification_code;

	public String getAction() {
		return action;
	}

	public User getUser() {
		return user;
	}

	public String getVerification_code() {
		return verification_code;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}
	/**
	 * 将对象value转成Json对象
	 * @return Json字符串
	 */
	@Override
	public  String valueToDictionary(Object requestParser) throws IllegalAccessException,
	NoSuchMethodException, InvocationTargetException {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{");
		
		Class<? extends Object> cRequest;
		Field[] fields;
		Method getMethod;
		Object value;
		
		// Fields declared by the direct superclass are not written, only the grandparent's; each
		// is followed by a comma so the "q" key can come straight after.
		cRequest = requestParser.getClass().getSuperclass().getSuperclass(); 
		fields = cRequest.getDeclaredFields();
		for (Field field : fields) {
			getMethod = cRequest.getMethod(ComomnUtil.getMethodName(field.getName()));
			value = getMethod.invoke(requestParser);
			if (value != null) { // 为null则不添加
				// JSONObject.quote adds the surrounding quotes and escapes any inner quotes, so
				// abc is written as "abc".
				stringBuffer.append("\"").append(field.getName()).append("\":").append(JSONObject.quote(String.valueOf(value))).append(",");
			}
		}
		
		stringBuffer.append("\"q\":{");
		cRequest = requestParser.getClass();
		fields = cRequest.getDeclaredFields();
		for (Field field : fields) {
			if (field.getName().equalsIgnoreCase("user")) {
				getMethod = cRequest.getMethod(ComomnUtil.getMethodName(field.getName()));
				value = getMethod.invoke(requestParser);
				if (value != null) {
					// User.valueToDictionary output is appended without quoting, so it has to be
					// JSON text already.
					stringBuffer.append("\"").append(field.getName()).append("\":").append(((User) value).valueToDictionary(value)).append(",");
				}
				continue;
			}
			getMethod = cRequest.getMethod(ComomnUtil.getMethodName(field.getName()));
			value = getMethod.invoke(requestParser);
			if (value != null) {
				stringBuffer.append("\"").append(field.getName()).append("\":").append(JSONObject.quote(String.valueOf(value))).append(",");
			}
		}
		// Removes the comma left after the last non-null entry in "q", if any.
		if (stringBuffer.charAt(stringBuffer.length() - 1) == ',')
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		// With action "1" and a user set, the text ends like "q":{"action":"1","user":{...}}} in
		// declared-field order; with every own field null, q is written as {}.
		stringBuffer.append("}}");
		return stringBuffer.toString();
	}

}
