/*
 * Parses replies by reflection: String fields are set from "q" through setters named after the
 * fields. Subclasses handle their list fields before calling up here, and the same model is
 * returned.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the replies: status "0" is success, d the server's message.
 */
public abstract class Response extends IqPacket implements AAValueFromDictionary
{
	private String status;
	private String d;

	public String getD()
	{
		return d;
	}

	public String getStatus()
	{
		return status;
	}

	public void setD(String d)
	{
		this.d = d;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Every String field from the runtime class up to Response is filled from "q" through its
	 * setter; a missing "status" is taken from "q"."s". Lists are left to the subclass. IqPacket's n and s come from the outer object.
	 */
	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException
	{
		JSONObject queryJson = jsonObject.getJSONObject("q");
		Class<?> clazz = model.getClass();
		// Walks from the runtime class up to IqPacket, e.g. AdListResponse, then ListResponse,
		// then Response; model must descend from IqPacket, or the walk reaches null and throws
		// NullPointerException.
		for (; clazz != IqPacket.class; clazz = clazz.getSuperclass())
		{
			for (Field field : clazz.getDeclaredFields())
			{
				String key = field.getName();
				if (field.getType() != String.class)
					continue;
				if (!queryJson.has(key))
				{
					if (!key.equals("status"))
						continue;
					// E.g. "q":{"s":"0"} with no "status" key sets status to "0".
					key = "s";
				}
				// Needs a public setter taking a String on the declaring class, otherwise this
				// throws NoSuchMethodException.
				clazz.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class).invoke(model,
						queryJson.getString(key));
			}
		}
		// The loop ended with clazz equal to IqPacket.class, so this loop handles n and s.
		for (Field field : clazz.getDeclaredFields())
		{
			if (jsonObject.has(field.getName()))
				clazz.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class).invoke(model,
						jsonObject.getString(field.getName()));
		}
		return model;
	}
}
