/*
 * Bridges a find-password request's outcome to a ResponseCallback. Errors and failures print their
 * stack trace and forward a message, and success parses the JSON through a new
 * UserFindPasswordResponse.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.UserFindPasswordResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class UserFindPasswordHandler extends ResponseHandler {

	private final ResponseCallback callback;

	UserFindPasswordHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onError(Throwable error) {
		// Unlike most handlers here, onError prints the stack trace before forwarding the possibly
		// null message.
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
			UserFindPasswordResponse response = new UserFindPasswordResponse();
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
