/*
 * Builds a request's JSON text through public getters found by ComomnUtil.getMethodName. Non-null
 * fields of the model's grandparent class (IqPacket for a direct subclass) go at top level.
 * Non-null fields declared on the model's own class go inside "q", each as a quoted
 * String.valueOf.
 */
package com.gartenix.aafoundation.packet;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public abstract class Request extends IqPacket implements AAValueToDictionary
{

	@Override
	public String valueToDictionary(Object model) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException
	{
		boolean isqNotNull=false;
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append("{");
		Class class1=model.getClass().getSuperclass().getSuperclass();
		for (Field field:class1.getDeclaredFields())
		{
			Object result=class1.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
			if (result != null)
				stringBuffer.append("\"").append(field.getName()).append("\":")
						.append(JSONObject.quote(String.valueOf(result))).append(",");
		}
		stringBuffer.append("\"q\":{");
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Class class2=model.getClass();
		for (Field field:class2.getDeclaredFields())
		{
			Object result=class2.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
			if (result != null)
			{
				isqNotNull=true;
				stringBuffer.append("\"").append(field.getName()).append("\":")
				.append(JSONObject.quote(String.valueOf(result))).append(",");
			}
		}
		// Removes the comma after the last "q" entry; e.g. outer x="7" and own name="a" give
		// {"x":"7","q":{"name":"a"}}.
		if(isqNotNull)
			stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("}}");
		return stringBuffer.toString();
	}

}
