/*
 * Base for paged list requests; it holds paging, ordering and search values as strings.
 * valueToDictionary turns a subclass instance into a JSON string by reflection, reading every
 * value through a getter and skipping nulls. Inside q, this class's fields are written before the
 * subclass's own fields.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

abstract public class ListRequest extends Request {
	private String number_of_page;
	private String order_by;
	private String order_type;
	private String page;
	private String search_key;
	public String getNumber_of_page() {
		return number_of_page;
	}
	public String getOrder_by() {
		return order_by;
	}
	public String getOrder_type() {
		return order_type;
	}
	public String getPage() {
		return page;
	}
	public String getSearch_key() {
		return search_key;
	}
	public void setNumber_of_page(String number_of_page) {
		this.number_of_page = number_of_page;
	}
	public void setOrder_by(String order_by) {
		this.order_by = order_by;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setSearch_key(String search_key) {
		this.search_key = search_key;
	}
	/**
	 * Expects model to be a direct subclass of ListRequest. The walk climbs a fixed three levels,
	 * and only the third level's fields go outside q.
	 */
	@Override
	public String valueToDictionary(Object model) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		StringBuffer sb = new StringBuffer();
		sb = sb.append("{");
		Class<?> clazz = model.getClass();
		// The fields of superSuperClazz, two levels above the model, are never written.
		Class<?> superClazz = clazz.getSuperclass();
		Class<?> superSuperClazz = superClazz.getSuperclass();
		Class<?> topSuperClazz = superSuperClazz.getSuperclass();
		Field[] topFields = topSuperClazz.getDeclaredFields();
		for (Field field : topFields) {
			// Each getter is looked up through ComomnUtil.getMethodName and must be public with no
			// parameters.
			Method method = topSuperClazz.getMethod(ComomnUtil.getMethodName(field
					.getName()));
			Object obj = method.invoke(model);
			if (obj == null)
				continue;
			// Every value is escaped by JSONObject.quote and followed by a comma; the comma after
			// the last top-level value is needed because "q" follows it.
			sb.append("\"").append(field.getName()).append("\":")
					.append(JSONObject.quote(String.valueOf(obj))).append(",");
		}
		sb = sb.append("\"q\":{");
		Field[] superFields = superClazz.getDeclaredFields();
		// Becomes true once anything is written into q, which marks a trailing comma to remove.
		boolean flag = false;
		for (Field field : superFields) {
			Method method = superClazz.getMethod(ComomnUtil.getMethodName(field
					.getName()));
			Object obj = method.invoke(model);
			if (obj == null)
				continue;
			sb.append("\"").append(field.getName()).append("\":")
					.append(JSONObject.quote(String.valueOf(obj))).append(",");
			flag = true;
		}
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			Method method = clazz.getMethod(ComomnUtil.getMethodName(field
					.getName()));
			Object obj = method.invoke(model);
			if (obj == null)
				continue;
			sb.append("\"").append(field.getName()).append("\":")
					.append(JSONObject.quote(String.valueOf(obj))).append(",");
			flag = true;
		}
		// Example: with only page set to "2", the output holds "q":{"page":"2"}; with nothing set,
		// the flag stays false and q closes empty as {}.
		if (flag) {
			sb = sb.deleteCharAt(sb.length() - 1);
		}

		return sb.append("}").append("}").toString();
	}
	
}
