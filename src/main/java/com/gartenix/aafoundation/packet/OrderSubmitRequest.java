/*
 * Serializes an order submission by hand into JSON text. Non-null fields of the model's
 * grandparent class become quoted top-level strings, and the order goes under "q" as the raw text
 * of Order.valueToDictionary.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Order;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class OrderSubmitRequest extends Request
{
	private Order order;

	public Order getOrder()
	{
		return order;
	}

	public void setOrder(Order order)
	{
		this.order = order;
	}

	@Override
	public String valueToDictionary(Object model) throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException
	{
		StringBuffer stringBuffer =new StringBuffer();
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
			// Every field declared on the model's class is cast to Order, so a field of another
			// type makes this throw ClassCastException; a null order leaves "q" as {}.
			Order order=(Order) class2.getMethod(ComomnUtil.getMethodName(field.getName())).invoke(model);
			if (order != null)
				stringBuffer.append("\"").append(field.getName()).append("\":")
				.append(order.valueToDictionary(order));
		}
		stringBuffer.append("}}");
		return stringBuffer.toString();
	}

}
