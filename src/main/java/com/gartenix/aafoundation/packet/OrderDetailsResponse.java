/*
 * Copies an order-details reply into a response object by reflection. The reply must contain an
 * object "q" holding an object "order", or the lookups at the start throw JSONException before
 * anything is set. Four class levels are then walked from the model's runtime class upward. Each
 * field whose name is a key in the source object is passed to its public one-String setter, found
 * through ComomnUtil.SetMethodName.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Order;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsResponse extends Response
{
	/**
	 * Starts non-null because the parse fills the instance held here in place, whichever object is
	 * passed as model.
	 */
	private Order order = new Order();

	public Order getOrder()
	{
		return order;
	}

	public void setOrder(Order order)
	{
		this.order = order;
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException, JSONException
	{

		JSONObject queryJson = jsonObject.getJSONObject("q");
		JSONObject orderJson = queryJson.getJSONObject("order");

		@SuppressWarnings("rawtypes")
		Class class1 = model.getClass();
		for (Field field : class1.getDeclaredFields())
		{
			if (!queryJson.has(field.getName()))
				continue;
			// The order field, matched ignoring case, is filled from orderJson through Order's own
			// parse instead of through a String setter.
			if (!field.getName().equalsIgnoreCase("order"))
				class1.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
				{ String.class }).invoke(model, queryJson.getString(field.getName()));
			else
				order.valueFromDictionary(orderJson, order);
		}
		Class class2 = model.getClass().getSuperclass();
		for (Field field : class2.getDeclaredFields())
		{
			if (!queryJson.has(field.getName()))
			{
				// A status field with no key in "q" takes "q"."s" instead; if that key is missing
				// too, getString throws JSONException.
				if (field.getName().equalsIgnoreCase("status"))
					class2.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
					{ String.class }).invoke(model, queryJson.getString("s"));
				continue;
			}
			class2.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
			{ String.class }).invoke(model, queryJson.getString(field.getName()));
		}
		// IqPacket's n and s are top-level keys, not those inside "q".
		Class class3 = class2.getSuperclass();
		for (Field field : class3.getDeclaredFields())
		{
			if (!jsonObject.has(field.getName()))
				continue;
			class3.getMethod(ComomnUtil.SetMethodName(field.getName()), new Class[]
			{ String.class }).invoke(model, jsonObject.getString(field.getName()));
		}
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
