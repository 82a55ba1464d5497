/*
 * Hands a region-list result to its ResponseCallback. Failure paths forward a message, and success
 * parses the logged JSON with a new RegionListResponse.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.RegionListResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class RegionListHandler extends ResponseHandler {

	private final ResponseCallback callback;

	RegionListHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onError(Throwable error) {
		callback.onFailure(error.getMessage());
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		Log.i("EXAMPLECO", content);
		error.printStackTrace();
		callback.onFailure(content);
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Log.d("EXAMPLECO", json.toString());
		try {
			RegionListResponse response = new RegionListResponse();
			// The callback receives valueFromDictionary's return value, and an exception from
			// parsing or from the callback goes to the catch.
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
