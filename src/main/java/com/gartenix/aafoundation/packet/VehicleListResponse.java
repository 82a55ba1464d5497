/*
 * Parses a vehicle list reply into this object by reflection, one class level at a time from its
 * own class upward. The first three levels read from the nested q object and the fourth from the
 * JSON root. Only the vehicles field is built item by item from q.vehicles with
 * Vehicle.valueFromDictionary. Other matched fields go through public one-String setters named by
 * ComomnUtil.SetMethodName.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Vehicle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有车辆信息列表响应类
 */
public class VehicleListResponse extends ListResponse {
	/**
	 * Parsing only appends to this list, so items from an earlier parse into the same object stay
	 * in it.
	 */
	private ArrayList vehicles = new ArrayList();

	public ArrayList getVehicles() {
		return vehicles;
	}

	public void setVehicles(ArrayList vehicles) {
		this.vehicles = vehicles;
	}
	
	@Override
	public Object valueFromDictionary(JSONObject jsonRoot, Object responseParser)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		JSONObject JSONQuery = jsonRoot.getJSONObject("q");
		// Fetched before any field is set, so a q without a vehicles array throws JSONException up
		// front.
		JSONArray JSONVehicles = JSONQuery.getJSONArray("vehicles");

		Class<? extends Object> cResponse;
		Field[] fields;

		cResponse = responseParser.getClass();
		fields = cResponse.getDeclaredFields();
		for (Field field : fields) {
			if (JSONQuery.has(field.getName())) {
				if (!field.getName().equalsIgnoreCase("vehicles")) {
					Method setMethod = cResponse.getMethod(
							ComomnUtil.SetMethodName(field.getName()),
							String.class);
					setMethod.invoke(responseParser,
							JSONQuery.getString(field.getName()));
				} else {
					int count = JSONVehicles.length();
					for (int i = 0; i < count; i++) {
						Vehicle vehicle = new Vehicle();
						// Each array entry wraps its vehicle under a "vehicle" key, as in
						// [{"vehicle":{...}}], and gets a fresh Vehicle, so a three-entry array
						// adds three items.
						vehicles.add((Vehicle) vehicle.valueFromDictionary(JSONVehicles.getJSONObject(i).getJSONObject("vehicle"), vehicle));
					}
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
			}
		}

		// Unlike the single-item responses, this third level still reads from q and holds the
		// fallback from status to q's s.
		cResponse = responseParser.getClass().getSuperclass().getSuperclass(); // 获取基类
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
				setMethod.invoke(responseParser, JSONQuery.getString("s"));
			}
		}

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

		// Returns the object it was given, now filled.
		return responseParser;
	}
}
