/*
 * Card-binding request whose card_number and random, when non-null, the inherited Request
 * serializer writes into "q" as quoted strings keyed by field name.
 */
package com.gartenix.aafoundation.packet;

public class UserBindingCardRequest extends Request
{
	private String card_number;
	private String random;
	public String getCard_number()
	{
		return card_number;
	}
	public String getRandom()
	{
		return random;
	}
	public void setCard_number(String card_number)
	{
		this.card_number = card_number;
	}
	public void setRandom(String random)
	{
		this.random = random;
	}
	
}
