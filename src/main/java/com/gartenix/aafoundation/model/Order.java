/*
 * Order model whose orderdetails list needs its own handling in both directions. valueToDictionary
 * writes String fields as quoted values and writes the list as a JSON array, wrapping each
 * Orderdetails under an orderdetails key. valueFromDictionary reads that same wrapped shape back
 * and sends other keys to String setters. Entity's timestamps follow the subclass fields in both
 * directions.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order extends Entity {
	private String description;
	private String from;
	private String id;
	/**
	 * Starts empty, and parsing appends entries without clearing it.
	 */
	private ArrayList<Orderdetails> orderdetails = new ArrayList();
	private String order_number;
	private String status;
	private String total;

	public String getDescription() {
		return this.description;
	}

	public String getFrom() {
		return this.from;
	}

	public String getId() {
		return this.id;
	}

	public String getOrder_number() {
		return this.order_number;
	}

	public ArrayList<Orderdetails> getOrderdetails() {
		return this.orderdetails;
	}

	public String getStatus() {
		return this.status;
	}

	public String getTotal() {
		return this.total;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public void setOrderdetails(ArrayList<Orderdetails> orderdetails) {
		this.orderdetails = orderdetails;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String valueToDictionary(Object obj)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		boolean flag = false;
		for (Field field : fields) {
			// Every field except orderdetails is written as a quoted string when it is not null.
			if (!field.getName().equalsIgnoreCase("orderdetails")) {
				Method m = clazz.getMethod(ComomnUtil.getMethodName(field
						.getName()), new Class[0]);
				Object value = m.invoke(obj, new Object[0]);
				if (value != null) {
					flag = true;
					sb.append("\"").append(field.getName()).append("\":")
							.append(JSONObject.quote(String.valueOf(value))).append(",");
				}
			} else {
				Method m = clazz.getMethod(ComomnUtil.getMethodName(field
						.getName()), new Class[0]);
				// This cast of the getter result is unchecked, and its elements are then used as
				// Orderdetails.
				ArrayList<Orderdetails> list = (ArrayList<Orderdetails>) m
						.invoke(obj, new Object[0]);
				// A null list leaves the key out entirely, while an empty list still writes
				// "orderdetails":[].
				if (list != null) {
					sb.append("\"").append(field.getName()).append("\":[");
					int j = list.size();
					for (int i = 0; i < j; ++i) {
						// Example: two details give
						// "orderdetails":[{"orderdetails":{...}},{"orderdetails":{...}}], the
						// shape valueFromDictionary expects.
						sb
								.append("{\"")
								.append(field.getName())
								.append("\":")
								.append(
										list.get(i)
												.valueToDictionary(list.get(i)))
								.append("},");
					}
					// drop the trailing comma only when elements were written
					if (j > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}
					sb.append("],");
					// The array's trailing comma counts as a written pair, so the final deletion
					// removes it.
					flag = true;
				}
			}
		}
		// Only the direct superclass is read, which is Entity for an Order, giving the timestamp
		// keys.
		clazz = clazz.getSuperclass();
		fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			Method m = clazz.getMethod(ComomnUtil.getMethodName(field.getName()),
					new Class[0]);
			Object value = m.invoke(obj, new Object[0]);
			if (value != null) {
				flag = true;
				sb.append("\"").append(field.getName()).append("\":").append(
						JSONObject.quote(String.valueOf(value))).append(",");
			}
		}
		// Because orderdetails defaults to an empty list rather than null, a fresh Order whose
		// list was never replaced writes at least "orderdetails":[].
		if (flag) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object valueFromDictionary(JSONObject json, Object obj)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (json.has(field.getName())) {
				// Keys present in json other than orderdetails go to public String setters.
				if (!field.getName().equalsIgnoreCase("orderdetails")) {
					Method m = clazz.getMethod(ComomnUtil.SetMethodName(field
							.getName()), new Class[] { String.class });
					m.invoke(obj, new Object[] { json.getString(field.getName()) });
				} else {
					// Throws JSONException if orderdetails is not an array.
					JSONArray jsonArray = json.getJSONArray(field.getName());
					for (int i = 0; i < jsonArray.length(); ++i) {
						// Each element must be an object holding the detail under an orderdetails
						// key, matching what valueToDictionary writes.
						JSONObject jsonObject = jsonArray.getJSONObject(i)
								.getJSONObject("orderdetails");
						Orderdetails orderdetails = new Orderdetails();
						// Appends to this object's list, with each entry parsed by Orderdetails
						// itself.
						this.orderdetails.add((Orderdetails) orderdetails
								.valueFromDictionary(jsonObject, orderdetails));
					}
				}
			}
		}
		// Then Entity's timestamp keys are set through setters on the direct superclass.
		clazz = clazz.getSuperclass();
		fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (json.has(field.getName())) {
				Method m = clazz.getMethod(ComomnUtil.SetMethodName(field
						.getName()), new Class[] { String.class });
				m.invoke(obj, new Object[] { json.getString(field.getName()) });
			}
		}
		return obj;
	}
}
