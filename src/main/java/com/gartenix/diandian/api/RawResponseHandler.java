/*
 * Relays a reply to a ResponseCallback with no mapping to a response type, for requests that have
 * none.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class RawResponseHandler extends ResponseHandler {
	private final ResponseCallback callback;

	RawResponseHandler(ResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onError(Throwable error) {
		callback.onFailure(error.getMessage());
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		Log.i("APPLOG", content);
		error.printStackTrace();
		callback.onFailure(content);
	}

	@Override
	public final void onSuccess(JSONObject content) {
		// Passes the JSONObject on without logging or parsing, so the callback must check its
		// shape itself.
		callback.onSuccess(content);
	}
}
