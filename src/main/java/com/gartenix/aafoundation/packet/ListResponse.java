/*
 * Response's parser sets total from "q" as it walks up from the runtime class, so subclasses only
 * need to parse their arrays.
 */
package com.gartenix.aafoundation.packet;

/**
 * Base of the paged list replies; total is the number of items on the server.
 */
public abstract class ListResponse extends Response
{
	private String total;

	public String getTotal()
	{
		return total;
	}

	public void setTotal(String total)
	{
		this.total = total;
	}
}
