/*
 * Parses the favorites array into Favorites objects, then lets Response fill total, status and d
 * from the same reply.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Favorites;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of favorites, each wrapped as {"favorites":{...}} in "q"."favorites".
 */
public class FavoritesListResponse extends ListResponse {
	/**
	 * This list is only ever appended to, so reusing one response for two replies mixes both
	 * pages.
	 */
	private ArrayList<Favorites> favorites = new ArrayList<Favorites>();

	public ArrayList<Favorites> getFavorites() {
		return favorites;
	}

	public void setFavorites(ArrayList<Favorites> favorites) {
		this.favorites = favorites;
	}

	/**
	 * Reads the favorites array (each element wrapped under "favorites"), then leaves the other fields to
	 * Response. Throws JSONException if "q" or its "favorites" array is missing.
	 */
	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		JSONArray jArray = jsonObject.getJSONObject("q").getJSONArray("favorites");
		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			Favorites item = new Favorites();
			// An element lacking the "favorites" key throws JSONException and stops the loop;
			// items read before it stay.
			favorites.add((Favorites) item.valueFromDictionary(jArray.getJSONObject(i).getJSONObject("favorites"), item));
		}
		// This list is not a String field, so Response leaves it alone.
		return super.valueFromDictionary(jsonObject, model);
	}

}
