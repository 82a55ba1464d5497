/*
 * Copies a region-list reply into a list response by reflection, filling the typed regions list
 * from the array "q"."regions", which must exist before any field is set. Other fields are set
 * through public one-String setters whenever their names are keys. The model's class and the next
 * two classes up read from "q", and the class above those reads from the outer object. A status
 * field with no key in "q" takes "q"."s" instead.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Region;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionListResponse extends ListResponse
{
	/**
	 * Each parse appends to this list without clearing it, so a second parse on the same instance
	 * keeps the first parse's regions.
	 */
	private ArrayList<Region> regions = new ArrayList();

	public ArrayList<Region> getRegions()
	{
		return regions;
	}

	public void setRegions(ArrayList<Region> regions)
	{
		this.regions = regions;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException
	{
		JSONObject queryJson = jsonObject.getJSONObject("q");
		JSONArray jsonArray = queryJson.getJSONArray("regions");

		@SuppressWarnings("rawtypes")
		Class class1 = model.getClass();
		for (Field field : class1.getDeclaredFields())
		{
			if (!queryJson.has(field.getName()))
				continue;

			if (!field.getName().equalsIgnoreCase("regions"))
				class1.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
				{ String.class }).invoke(model, queryJson.getString(field.getName()));

			else
			{

				int length = jsonArray.length();
				for (int i = 0; i < length; i++)
				{
					Region region = new Region();
					// Each element must wrap the region under "region"; e.g. [{"region":{...}}]
					// adds one Region, cast from what its own parse returns.
					regions.add((Region) region.valueFromDictionary(jsonArray.getJSONObject(i).getJSONObject("region"), region));
				}

			}
		}
		Class class2 = model.getClass().getSuperclass();
		for (Field field : class2.getDeclaredFields())
		{
			if (!queryJson.has(field.getName()))
				continue;
			else
				class2.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
				{ String.class }).invoke(model, queryJson.getString(field.getName()));
		}
		Class class3 = class2.getSuperclass();
		for (Field field : class3.getDeclaredFields())
		{
			if (!queryJson.has(field.getName()))
			{
				if (field.getName().equalsIgnoreCase("status"))
					class3.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
					{ String.class }).invoke(model, queryJson.getString("s"));
				continue;
			}
			else
				class3.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
				{ String.class }).invoke(model, queryJson.getString(field.getName()));

		}
		Class class4 = class3.getSuperclass();
		// Only this last level reads from the outer object.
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
