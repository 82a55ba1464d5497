/*
 * Response implements this by filling String fields through setters and returning the same model,
 * so callers cast the result back to its type.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills model from the JSON and returns it.
 */
public interface AAValueFromDictionary
{
	public Object valueFromDictionary(JSONObject json, Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException;
}
