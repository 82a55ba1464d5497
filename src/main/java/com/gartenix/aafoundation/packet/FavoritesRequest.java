/*
 * Writes itself to JSON text by hand: the envelope fields come first as top-level keys, then its
 * own fields go inside "q". Each value is read through its getter, so every field needs a getter
 * with the matching name. Key order follows getDeclaredFields, which Java does not fix.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Favorites;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * Sends the favorite action next to the Favorites object, which is nested as an object rather
 * than written as a quoted string.
 */
public class FavoritesRequest extends Request
{
	private String favorite;
	private Favorites favorites;

	public String getFavorite()
	{
		return favorite;
	}

	public Favorites getFavorites()
	{
		return favorites;
	}

	public void setFavorite(String favorite)
	{
		this.favorite = favorite;
	}

	public void setFavorites(Favorites favorites)
	{
		this.favorites = favorites;
	}

	@Override
	public String valueToDictionary(Object model) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("{");
		// IqPacket's non-null fields become top-level quoted strings.
		Class class1 = model.getClass().getSuperclass().getSuperclass();
		for (Field field : class1.getDeclaredFields())
		{
			Object result = class1.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
			// Null values are left out; each written pair ends with a comma, which the "q" key
			// then follows.
			if (result != null)
				stringBuffer.append("\"").append(field.getName()).append("\":")
						.append(JSONObject.quote(String.valueOf(result))).append(",");
		}
		stringBuffer.append("\"q\":{");
		// Tracks whether any pair was written, so the trailing comma is removed only when one
		// exists.
		boolean allNull = true;
		Class class2 = model.getClass();
		for (Field field : class2.getDeclaredFields())
		{
			Object result = class2.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
			if (result == null)
				continue;
			allNull = false;
			stringBuffer.append("\"").append(field.getName()).append("\":");
			if (result instanceof Favorites)
				stringBuffer.append(((Favorites) result).valueToDictionary(result));
			else
				stringBuffer.append(JSONObject.quote(String.valueOf(result)));
			stringBuffer.append(",");
		}
		// E.g. with only favorite set to "1", this gives "q":{"favorite":"1"}; with nothing set,
		// it gives "q":{}.
		if (!allNull)
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		stringBuffer.append("}}");
		return stringBuffer.toString();
	}

}
