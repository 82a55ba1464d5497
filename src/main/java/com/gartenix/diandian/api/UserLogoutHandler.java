/*
 * Relays a logout outcome to a ResponseCallback, forwarding error and failure messages and parsing
 * a successful JSON body into a new UserLogoutResponse.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.UserLogoutResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class UserLogoutHandler extends ResponseHandler {

	private final ResponseCallback callback;

	UserLogoutHandler(ResponseCallback callback) {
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
			UserLogoutResponse response = new UserLogoutResponse();
			// Any exception from parsing or from the callback is printed and turned into the fixed
			// format-error message.
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
