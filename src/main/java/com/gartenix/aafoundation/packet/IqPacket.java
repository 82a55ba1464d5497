/*
 * Response reads n and s from the reply's outer object, not from "q", and FavoritesRequest writes
 * them as top-level keys, leaving out nulls.
 */
package com.gartenix.aafoundation.packet;

/**
 * The envelope every packet shares: n names the action, s carries the session id. The
 * serializers and parsers read this class's declared fields, so it holds these two only.
 */
public abstract class IqPacket
{
	private String n;
	private String s;

	public String getN()
	{
		return n;
	}

	public String getS()
	{
		return s;
	}

	public void setN(String n)
	{
		this.n = n;
	}

	public void setS(String s)
	{
		this.s = s;
	}
}
