/*
 * Registration request with its own serializer, because the user field is an object whose JSON
 * must be nested rather than quoted. Non-null fields of the model's grandparent class are written
 * as quoted top-level strings. Inside "q", the user is written as the raw text of
 * User.valueToDictionary and the three string fields as quoted values, each only when non-null.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class UserRegisterRequest extends Request
{

	private String action;
	private String channel;
	private User user;
	private String verification_code;

	public String getAction()
	{
		return action;
	}

	public String getChannel()
	{
		return channel;
	}

	public User getUser()
	{
		return user;
	}

	public String getVerification_code()
	{
		return verification_code;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public void setVerification_code(String verification_code)
	{
		this.verification_code = verification_code;
	}

	@Override
	public String valueToDictionary(Object model) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{");
		Class class1 = model.getClass().getSuperclass().getSuperclass();
		for (Field field : class1.getDeclaredFields())
		{
			Object result = class1.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
			if (result != null)
				stringBuffer.append("\"").append(field.getName()).append("\":")
						.append(JSONObject.quote(String.valueOf(result))).append(",");
		}
		stringBuffer.append("\"q\":{");
		boolean allNull=true;
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Class class2 = model.getClass();
		for (Field field : class2.getDeclaredFields())
		{
			// Matched ignoring case; a non-null user is embedded unquoted, e.g. action="reg" plus
			// a user gives the entries "action":"reg" and "user":{...}.
			if (field.getName().equalsIgnoreCase("user"))
			{
				User user = (User) class2.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
				if (user != null)
				{
					allNull=false;
					stringBuffer.append("\"").append(field.getName()).append("\":")
							.append(user.valueToDictionary(user)).append(",");
				}
			}
			else
			{
			Object result = class2.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
			if (result != null)
			{
				allNull=false;
				stringBuffer.append("\"").append(field.getName()).append("\":")
				.append(JSONObject.quote(String.valueOf(result))).append(",");
			}
			}
		}
		// allNull stays true only when nothing went into "q", so the trailing comma is removed
		// only when one exists; if every field is null, the result is "q":{}.
		if(allNull==false)
		stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		stringBuffer.append("}}");
		return stringBuffer.toString();
	}

}
