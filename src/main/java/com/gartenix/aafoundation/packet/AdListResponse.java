/*
 * Parses the ads array into Ad objects, then lets Response fill total, status and d from the same
 * reply.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Ad;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ads of one position, each wrapped as {"ad":{...}} in "q"."ads".
 */
public class AdListResponse extends ListResponse {
	/**
	 * Starts empty and is only appended to, so parsing a second reply into the same object adds to
	 * the earlier ads.
	 */
	private ArrayList<Ad> ads = new ArrayList<Ad>();

	public ArrayList<Ad> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ad> ads) {
		this.ads = ads;
	}

	/**
	 * Reads the ads array (each element wrapped under "ad"), then leaves the other fields to
	 * Response. Throws JSONException if "q" or its "ads" array is missing.
	 */
	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, JSONException {
		JSONArray jArray = jsonObject.getJSONObject("q").getJSONArray("ads");
		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			Ad item = new Ad();
			// Throws JSONException if an element has no "ad" key; ads already read stay in the
			// list.
			ads.add((Ad) item.valueFromDictionary(jArray.getJSONObject(i).getJSONObject("ad"), item));
		}
		// Response skips this list because it is not a String field.
		return super.valueFromDictionary(jsonObject, model);
	}

}
