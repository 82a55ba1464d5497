/*
 * Turns network callbacks into ResponseCallback calls. Error and failure paths forward a message,
 * while success logs the JSON and fills a new FavoritesListResponse from it.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.FavoritesListResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class FavoritesListHandler extends ResponseHandler {

	private final ResponseCallback callback;

	FavoritesListHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onError(Throwable error) {
		// Throwable.getMessage can be null, so the callback may receive a null message here.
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
			FavoritesListResponse response = new FavoritesListResponse();
			// The callback gets whatever valueFromDictionary returns, and a parse exception goes
			// to the catch below.
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
