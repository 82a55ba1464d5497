/*
 * Turns a vehicle-details reply into this response object by reflection, going up its class chain
 * one level at a time. Its own fields and its parent's come from the nested q object, and the two
 * levels above come from the JSON root. The vehicle field goes to Vehicle.valueFromDictionary with
 * q.vehicle. Every other matched field is set through a public setter taking one String.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Vehicle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情响应类
 */
public final class VehicleDetailsResponse extends Response {
	private Vehicle vehicle = new Vehicle();

	public final Vehicle getVehicle() {
		return vehicle;
	}

	public final void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	@Override
	public final Object valueFromDictionary(JSONObject jsonRoot, Object responseParser)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		// q and q.vehicle are fetched up front, so if either is missing JSONException is thrown
		// and nothing is filled.
		JSONObject JSONQuery = jsonRoot.getJSONObject("q");
		JSONObject JSONVehicle = JSONQuery.getJSONObject("vehicle");

		Class<? extends Object> cResponse;
		Field[] fields;

		cResponse = responseParser.getClass();
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			// A field with no key of the same name in q keeps its current value.
			if (JSONQuery.has(field.getName())) {
				if (!field.getName().equalsIgnoreCase("vehicle")) {
					Method setMethod = cResponse.getMethod(
							ComomnUtil.SetMethodName(field.getName()),
							String.class);
					setMethod.invoke(responseParser,
							JSONQuery.getString(field.getName()));
				} else {
					// The Vehicle this object holds is filled in place, and the call's return
					// value is dropped.
					vehicle.valueFromDictionary(JSONVehicle, vehicle);
				}
			}
		}

		cResponse = responseParser.getClass().getSuperclass();
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			if (JSONQuery.has(field.getName())) {
				Method setMethod = cResponse.getMethod(
						ComomnUtil.SetMethodName(field.getName()),
						String.class);
				setMethod.invoke(responseParser,
						JSONQuery.getString(field.getName()));
			} else if (field.getName().equalsIgnoreCase("status")) {
				// With no "status" in q, q's "s" value fills it.
				Method setMethod = cResponse.getMethod(
						ComomnUtil.SetMethodName(field.getName()),
						String.class);
				// getString throws JSONException when s is also missing from q.
				setMethod.invoke(responseParser, JSONQuery.getString("s"));
			}
		}

		// The grandparent level is IqPacket, whose n and s are top-level keys.
		cResponse = responseParser.getClass().getSuperclass().getSuperclass(); // 获取基类
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			if (jsonRoot.has(field.getName())) {
				Method setMethod = cResponse.getMethod(
						ComomnUtil.SetMethodName(field.getName()),
						String.class);
				setMethod.invoke(responseParser,
						jsonRoot.getString(field.getName()));
			}
		}

		// Same root-level lookup as the level above, applied to the class one step higher.
		cResponse = responseParser.getClass().getSuperclass().getSuperclass()
				.getSuperclass(); // 获取基类
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			if (jsonRoot.has(field.getName())) {
				Method setMethod = cResponse.getMethod(
						ComomnUtil.SetMethodName(field.getName()),
						String.class);
				setMethod.invoke(responseParser,
						jsonRoot.getString(field.getName()));
			}
		}

		// Hands back the same object that came in.
		return responseParser;
	}
}
