/*
 * FavoritesRequest overrides this to build the text by hand from its getters' results.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.InvocationTargetException;

/**
 * Returns model as JSON text.
 */
public interface AAValueToDictionary
{
	public String valueToDictionary(Object model) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException;
}
