/*
 * Login request holding admin, name, password and verification_code as strings. Its final override
 * only calls Request.valueToDictionary, which puts each non-null field into "q" as a quoted string
 * under its field name and leaves null ones out; e.g. name="a" alone gives "q":{"name":"a"}.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.InvocationTargetException;

public final class UserLoginRequest extends Request
{
	private String admin;
	private String name;
	private String password;
	private String verification_code;
	public final String getAdmin()
	{
		return admin;
	}
	public final String getName()
	{
		return name;
	}
	public final String getPassword()
	{
		return password;
	}
	public final String getVerification_code()
	{
		return verification_code;
	}
	public final void setAdmin(String admin)
	{
		this.admin = admin;
	}
	public final void setName(String name)
	{
		this.name = name;
	}
	public final void setPassword(String password)
	{
		this.password = password;
	}
	public final void setVerification_code(String verification_code)
	{
		this.verification_code = verification_code;
	}
	@Override
	public final String valueToDictionary(Object model)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException
	{
		return super.valueToDictionary(model);
	}
	
	
	
}
