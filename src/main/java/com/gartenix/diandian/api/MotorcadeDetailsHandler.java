/*
 * Converts ResponseHandler callbacks into ResponseCallback calls. A success body is logged at
 * debug level and read into a new MotorcadeDetailsResponse, and any exception there becomes a
 * failure.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.MotorcadeDetailsResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class MotorcadeDetailsHandler extends ResponseHandler {

	private final ResponseCallback callback;

	MotorcadeDetailsHandler(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onError(Throwable error) {
		// Only the message travels on; getMessage can be null, and this path prints no stack
		// trace.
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
			MotorcadeDetailsResponse response = new MotorcadeDetailsResponse();
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
