/*
 * Session reply with no fields of its own; its final override hands parsing unchanged to
 * Response.valueFromDictionary.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionResponse extends Response
{

	@Override
	public final Object valueFromDictionary(JSONObject jsonObject, Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException
	{
		return super.valueFromDictionary(jsonObject, model);

	}

}
