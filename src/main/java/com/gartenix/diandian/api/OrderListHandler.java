/*
 * Relays an order-list result to a ResponseCallback. A success body is parsed through a new
 * OrderListResponse, and parse exceptions become a fixed failure message.
 */
package com.gartenix.diandian.api;

import android.util.Log;

import com.gartenix.aafoundation.packet.OrderListResponse;
import com.gartenix.diandian.net.ResponseHandler;

import org.json.JSONObject;

final class OrderListHandler extends ResponseHandler {

	private final ResponseCallback callback;

	OrderListHandler(ResponseCallback callback) {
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
		// Unlike most handlers here, the success body is logged at info rather than debug level.
		Log.i("EXAMPLECO", json.toString());
		try {
			OrderListResponse response = new OrderListResponse();
			callback.onSuccess(response.valueFromDictionary(json, response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure("服务器返回数据格式错误");
		}
	}

}
