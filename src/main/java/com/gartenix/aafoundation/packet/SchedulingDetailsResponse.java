/*
 * Copies a scheduling-details reply into a response object by reflection, with the nested
 * "scheduling" object parsed into the Scheduling held here instead of through a setter. Both "q"
 * and "q"."scheduling" must be objects, or the first lookups throw JSONException before any field
 * is set. Other fields go to public one-String setters found through ComomnUtil.SetMethodName,
 * only when the field's name is a key in the source object, so absent keys leave values unchanged.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Scheduling;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills this response from "q" (n and s from the outer object) across four class levels; a
 * missing "status" is taken from "q"."s", as in the list responses.
 */
public class SchedulingDetailsResponse extends Response
{
	/**
	 * Starts non-null so the nested parse has an instance to fill; setScheduling swaps which
	 * instance later parses fill.
	 */
	private Scheduling scheduling = new Scheduling();

	public Scheduling getScheduling()
	{
		return scheduling;
	}

	public void setScheduling(Scheduling scheduling)
	{
		this.scheduling = scheduling;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException
	{

		JSONObject queryJson = jsonObject.getJSONObject("q");
		JSONObject schedulingJson = queryJson.getJSONObject("scheduling");

		@SuppressWarnings("rawtypes")
		Class class1 = model.getClass();
		for (Field field : class1.getDeclaredFields())
		{
			// If a field's key is present but the field lacks a public one-String setter,
			// getMethod throws NoSuchMethodException and the fields already set stay set.
			if (!queryJson.has(field.getName()))
				continue;
			if (!field.getName().equalsIgnoreCase("scheduling"))
				class1.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
				{ String.class }).invoke(model, queryJson.getString(field.getName()));
			else

				scheduling.valueFromDictionary(schedulingJson, scheduling);
		}

		Class class2 = model.getClass().getSuperclass();
		for (Field field : class2.getDeclaredFields())
		{
			if (!queryJson.has(field.getName()))
			{
				if (field.getName().equalsIgnoreCase("status"))
					class2.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
					{ String.class }).invoke(model, queryJson.getString("s"));
				continue;
			}
			else
				class2.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
				{ String.class }).invoke(model, queryJson.getString(field.getName()));
		}

		// IqPacket's n and s are top-level keys, not those inside "q".
		Class class3 = class2.getSuperclass();
		for (Field field : class3.getDeclaredFields())
		{
			if (!jsonObject.has(field.getName()))
				continue;
			else
				class3.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
				{ String.class }).invoke(model, jsonObject.getString(field.getName()));

		}
		// The topmost level walked also takes its keys from the outer object.
		Class class4 = class3.getSuperclass();
		for (Field field : class4.getDeclaredFields())
		{
			if (!jsonObject.has(field.getName()))
				continue;
			class4.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
			{ String.class }).invoke(model, jsonObject.getString(field.getName()));
		}
		return model;
	}

}
