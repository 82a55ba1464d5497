/*
 * Login reply adding the strings userId and verity, each with a public one-String setter of the
 * form the reflective parsers in this package call; its final override hands parsing straight to
 * Response.valueFromDictionary.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserLoginResponse extends Response
{
	private String userId;
	private String verity;

	public final String getUserId()
	{
		return userId;
	}
	public final String getVerity()
	{
		return verity;
	}
	public final void setUserId(String userId)
	{
		this.userId = userId;
	}
	public final void setVerity(String verity)
	{
		this.verity = verity;
	}
	@Override
	public final Object valueFromDictionary(JSONObject jsonObject,Object model)throws IllegalAccessException,
	NoSuchMethodException, InvocationTargetException, JSONException
	{
		return super.valueFromDictionary(jsonObject, model);
	}
	
	

}
