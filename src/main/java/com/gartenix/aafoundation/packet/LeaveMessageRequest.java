/*
 * Serializes a leave-message request into a JSON string by reflection. valueToDictionary writes
 * the fields declared two levels above the model's class as top-level keys and does not write the
 * direct superclass's fields. It then opens a "q" object with the model's own fields: message is
 * nested through Message.valueToDictionary, and the other fields become quoted strings.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public final class LeaveMessageRequest extends Request {
    private Message message;


    public final Message getMessage() {
        return message;
    }

    public final void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public final String valueToDictionary(Object model)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        // Each getter is looked up through ComomnUtil.getMethodName and must be public with no
        // parameters, or getMethod throws NoSuchMethodException.
        StringBuffer sb = new StringBuffer();
        sb = sb.append("{");
        Class<?> clazz = model.getClass();
        Class<?>superParentClazz = clazz.getSuperclass();
        Class<?> topParentClazz = superParentClazz.getSuperclass();
        Field[] topParentFields = topParentClazz.getDeclaredFields();
        for (Field field : topParentFields) {
            Method method = topParentClazz
                    .getMethod(ComomnUtil.getMethodName(field.getName()));
            Object obj = method.invoke(model);
            // A null value is left out entirely rather than written as null.
            if (obj == null)
                continue;
            // Top-level values are escaped with JSONObject.quote, and each is followed by a comma
            // that the "q" key then follows.
            sb.append("\"").append(field.getName()).append("\":")
                    .append(JSONObject.quote(String.valueOf(obj))).append(",");
        }
        sb = sb.append("\"q\":{");
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("message")){
                Method method = clazz.getMethod(ComomnUtil.getMethodName(field
                        .getName()));
                Message message = (Message)method.invoke(model);
                if (message == null)
                    continue;
                // The message's own dictionary text is embedded unquoted, so it nests as an object
                // inside q.
                sb.append("\"").append(field.getName()).append("\":").append(message.valueToDictionary(message));
            } else {
                Method method = clazz.getMethod(ComomnUtil.getMethodName(field
                        .getName()));
                Object obj = method.invoke(model);
                if (obj == null)
                    continue;
                // These values go between quotes as their toString text, without passing through
                // JSONObject.quote.
                sb.append("\"").append(field.getName()).append("\":")
                        .append("\"").append(obj).append("\",");
            }

        }

        // Closes q, then the outer object.
        return sb.append("}").append("}").toString();
    }


}
