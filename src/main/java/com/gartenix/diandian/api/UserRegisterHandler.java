/*
 * Turns a registration request's network events into ResponseCallback calls. Every failure path
 * prints a stack trace, and success parses the logged JSON with a new UserRegisterResponse.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.UserRegisterResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class UserRegisterHandler extends ResponseHandler {

	private final ResponseCallback callback;

	UserRegisterHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onError(Throwable error) {
		// getMessage can be null, so onFailure may receive null even though the trace is printed
		// first.
		error.printStackTrace();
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
			UserRegisterResponse response = new UserRegisterResponse();
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
