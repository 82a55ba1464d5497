package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Favorites;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of favorites, each wrapped as {"favorites":{...}} in "q"."favorites".
 */
public class FavoritesListResponse extends ListResponse {
	private ArrayList<Favorites> favorites = new ArrayList<Favorites>();

	public ArrayList<Favorites> getFavorites() {
		return favorites;
	}

	public void setFavorites(ArrayList<Favorites> favorites) {
		this.favorites = favorites;
	}

	@Override
	public Object valueFromDictionary(JSONObject paramJSONObject, Object parent)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		JSONObject q = paramJSONObject.getJSONObject("q");
		// Throws JSONException if "q" or its "favorites" array is missing, even when no field asks
		// for it.
		JSONArray jArray = q.getJSONArray("favorites");
		Class<?> clazz = parent.getClass();
		Method methodSet = null;
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (!q.has(field.getName())) {
				continue;
			}
			if (field.getName().equalsIgnoreCase("favorites")) {
				int len = jArray.length();
				for (int i = 0; i < len; i++) {
					// Each array element holds its data under a "favorites" key.
					Favorites item = new Favorites();
					favorites.add((Favorites) item.valueFromDictionary(jArray.getJSONObject(i).getJSONObject("favorites"), item));
				}
			} else {
				methodSet = clazz.getMethod(
						ComomnUtil.SetMethodName(field.getName()),
						String.class);
				methodSet.invoke(parent, q.getString(field.getName()));
			}
		}
		Class<?> parentClazz = parent.getClass().getSuperclass();
		Field[] parentFields = parentClazz.getDeclaredFields();
		for (Field field : parentFields) {
			if (!q.has(field.getName())) {
				continue;
			}
			methodSet = parentClazz
					.getMethod(ComomnUtil.SetMethodName(field.getName()),
							String.class);
			methodSet.invoke(parent, q.getString(field.getName()));
		}
		Class<?> superParentClazz = parentClazz.getSuperclass();
		Field[] superParentFields = superParentClazz.getDeclaredFields();
		for (Field field : superParentFields) {
			if (!q.has(field.getName())) {
				// With no "status" in q, q's "s" value fills it; a missing "s" throws
				// JSONException.
				if (field.getName().equalsIgnoreCase("status")) {
					methodSet = superParentClazz.getMethod(ComomnUtil
							.SetMethodName(field.getName()), String.class);
					methodSet.invoke(parent, q.getString("s"));
				}
				continue;
			}
			methodSet = superParentClazz.getMethod(ComomnUtil.SetMethodName(field
					.getName()), String.class);
			methodSet.invoke(parent, q.getString(field.getName()));
		}
		Class<?> topParentClazz = superParentClazz.getSuperclass();
		Field[] topParentFields = topParentClazz.getDeclaredFields();
		// Keys for this level are read from the outer object instead of q.
		for (Field field : topParentFields) {
			if (!paramJSONObject.has(field.getName())) {
				continue;
			}
			methodSet = topParentClazz.getMethod(ComomnUtil.SetMethodName(field
					.getName()), String.class);
			methodSet.invoke(parent, paramJSONObject.getString(field.getName()));
		}
		return parent;
	}

}
