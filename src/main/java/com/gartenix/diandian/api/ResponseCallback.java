/*
 * Receives a handler's outcome: a parsed result object or a failure message string.
 */
package com.gartenix.diandian.api;

public interface ResponseCallback {
	public void onSuccess(Object object);

	public void onFailure(String msg);
}
