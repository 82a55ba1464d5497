/*
 * Relays the reply to a user-details request to a ResponseCallback. Errors go to onFailure, and a
 * successful reply is mapped onto a UserSelectInfoResponse.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.UserSelectInfoResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class UserDetailsHandler extends ResponseHandler {
	private final ResponseCallback callback;

	UserDetailsHandler(ResponseCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onError(Throwable error) {
		callback.onFailure(error.getMessage());
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		// The raw failure body is logged, then handed to the callback unchanged as the failure
		// text.
		Log.i("APPLOG", content);
		error.printStackTrace();
		callback.onFailure(content);
	}

	@Override
	public final void onSuccess(JSONObject content) {
		Log.d("APPLOG", content.toString());
		try {
			UserSelectInfoResponse response = new UserSelectInfoResponse();
			// A parse error never escapes; it is reported as the fixed malformed-reply message.
			callback.onSuccess(response.valueFromDictionary(content, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}
}
