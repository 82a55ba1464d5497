/*
 * Session request carrying nine device and client strings, serialized by the inherited
 * Request.valueToDictionary. Each non-null field becomes a quoted entry inside "q", keyed by its
 * field name, while IqPacket's non-null fields sit at top level. The order of entries follows
 * getDeclaredFields, which Java leaves unspecified.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.InvocationTargetException;

public final class SessionRequest extends Request
{
	/**
	 * Field names are the JSON keys as sent. Each field needs a public getter whose name matches
	 * what ComomnUtil.getMethodName builds from it, or serialization throws NoSuchMethodException.
	 */
	private String channel;
	private String device_token;
	private String device_type;
	private String info;
	private String lang;
	private String model;
	private String resolution;
	private String screen_size;
	private String version;

	public final String getChannel()
	{
		return channel;
	}

	public final String getDevice_token()
	{
		return device_token;
	}

	public final String getDevice_type()
	{
		return device_type;
	}

	public final String getInfo()
	{
		return info;
	}

	public final String getLang()
	{
		return lang;
	}

	public final String getModel()
	{
		return model;
	}

	public final String getResolution()
	{
		return resolution;
	}

	public final String getScreen_size()
	{
		return screen_size;
	}

	public final String getVersion()
	{
		return version;
	}

	public final void setChannel(String channel)
	{
		this.channel = channel;
	}

	public final void setDevice_token(String device_token)
	{
		this.device_token = device_token;
	}

	public final void setDevice_type(String device_type)
	{
		this.device_type = device_type;
	}

	public final void setInfo(String info)
	{
		this.info = info;
	}

	public final void setLang(String lang)
	{
		this.lang = lang;
	}

	public final void setModel(String model)
	{
		this.model = model;
	}

	public final void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public final void setScreen_size(String screen_size)
	{
		this.screen_size = screen_size;
	}

	public final void setVersion(String version)
	{
		this.version = version;
	}

	@Override
	public final String valueToDictionary(Object model) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException
	{

		// Passes the given model through, so the JSON describes that object, not necessarily this
		// one.
		return super.valueToDictionary(model);
	}

}
