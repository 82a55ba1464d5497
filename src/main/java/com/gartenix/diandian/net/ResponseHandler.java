package com.gartenix.diandian.net;

import org.json.JSONObject;

/**
 * Receives the outcome of one ApiClient call, on the main thread.
 */
public abstract class ResponseHandler
{
	/** The reply parsed as JSON. */
	public abstract void onSuccess(JSONObject content);

	/** An HTTP error status or a reply that is not JSON; content is the reply's text. */
	public abstract void onFailure(Throwable error, String content);

	/** The server could not be reached or the connection failed. */
	public abstract void onError(Throwable error);
}
