/*
 * Delivers a session request's outcome to a ResponseCallback, logging the success body at info
 * level and parsing it with a SessionResponse created before the try.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.SessionResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class SessionHandler extends ResponseHandler {

	private final ResponseCallback callback;

	SessionHandler(ResponseCallback callback) {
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
		Log.i("EXAMPLECO", json.toString());
		// Built outside the try, so only valueFromDictionary and the callback are covered by the
		// catch below.
		SessionResponse response = new SessionResponse();
		try {
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
