/*
 * Plain holder that ApiClient reads through package access; both fields are set once in the
 * constructor.
 */
package com.gartenix.diandian.net;

/**
 * One form field for ApiClient: its name and the packet's JSON text.
 */
public final class ApiRequest
{
	final String name;
	final String value;

	public ApiRequest(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
