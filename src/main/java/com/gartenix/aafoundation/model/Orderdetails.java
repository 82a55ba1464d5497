/*
 * Keeps one order detail as plain string fields plus a nested Line, and turns it into JSON and
 * back by reflection. valueFromDictionary walks the fields this class declares and copies each
 * matching JSON key in through that field's String setter. It builds the Line from a nested
 * object, then repeats the scan for the superclass's fields. valueToDictionary walks the same
 * fields through their getters and writes JSON object text by hand. JSON keys must equal field
 * names exactly, and each field needs its public accessor, because both methods find them by name
 * at run time.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class Orderdetails extends Entity
{
    /**
     * Every scalar field is a String, numbers and times included. valueFromDictionary fills them
     * only through setters that take one String, and valueToDictionary writes each back as a
     * quoted JSON string. A field of another type would need its own branch in both methods, as
     * line has.
     */
    private String date;
    private String foreign_id;
    private String go;
    private String id;
    private String license_plate;
    /**
     * The only field that is not a String: both conversion methods treat it as a nested JSON
     * object, not a quoted value.
     */
    private Line line;
    private String line_name;
    private String motorcade_name;
    private String name;
    private String number;
    private String order_id;
    private String price;
    private String price_type;
    private String start_time;
    private String stop_down_id;
    private String stop_down_name;
    private String stop_up_id;
    private String stop_up_name;
    private String type;

    /**
     * @return 日期（例如：“2016-07-28”）
     */
    public final String getDate()
    {
        return this.date;
    }

    /**
     * @return 外键id （例如：每一条定制订单对应线路安排订单详情中的每一条订单详情id）
     */
    public final String getForeign_id()
    {
        return this.foreign_id;
    }

    /**
     * @return 去程，回程（例如：“go”:1为去程,“go”:2为回程,去程包括的 目的是学校（上学），指定地点（下班），
     *     自定义时间。回程包括的，目的是 居住地（回家），指定地点（上班），自定义时间）
     */
    public final String getGo()
    {
        return this.go;
    }

    /**
     * @return 该条订单详情id
     */
    public final String getId()
    {
        return this.id;
    }

    /**
     * @return 车牌号码
     */
    public final String getLicense_plate()
    {
        return this.license_plate;
    }

    /**
     * @return 规定此条订单所选线路
     */
    public final Line getLine()
    {
        return this.line;
    }

    /**
     * @return 订单所属线路名
     */
    public final String getLine_name()
    {
        return this.line_name;
    }

    /**
     * @return 车队名称
     */
    public final String getMotorcade_name()
    {
        return this.motorcade_name;
    }

    /**
     * @return 定制线路名或普通线路车次（例如：“南辰路B结束”）
     */
    public final String getName()
    {
        return this.name;
    }

    /**
     * @return 该条订单详情的乘车人数
     */
    public final String getNumber()
    {
        return this.number;
    }

    /**
     * @return 订单id
     */
    public final String getOrder_id()
    {
        return this.order_id;
    }

    /**
     * @return 价格
     */
    public final String getPrice()
    {
        return this.price;
    }

    /**
     * @return 价格类型
     */
    public final String getPrice_type()
    {
        return this.price_type;
    }

    /**
     * @return 预计出发时间（例如：“2016-07-28 22:10:00”）
     */
    public final String getStart_time()
    {
        return this.start_time;
    }

    /**
     * @return 下车站点id
     */
    public final String getStop_down_id()
    {
        return this.stop_down_id;
    }

    /**
     * @return 下车站点名字
     */
    public final String getStop_down_name()
    {
        return this.stop_down_name;
    }

    /**
     * @return 上车站点id
     */
    public final String getStop_up_id()
    {
        return this.stop_up_id;
    }

    /**
     * @return 上车站点名字
     */
    public final String getStop_up_name()
    {
        return this.stop_up_name;
    }

    /**
     * @return 订单类型：0为普通订单，1为定制订单
     */
    public final String getType()
    {
        return this.type;
    }

    /**
     * @param date 日期（例如：“2016-07-28”）
     */
    public final void setDate(String date)
    {
        this.date = date;
    }

    /**
     * @param foreign_id 外键id （例如：每一条定制订单对应线路安排订单详情中的每一条订单详情id）
     */
    public final void setForeign_id(String foreign_id)
    {
        this.foreign_id = foreign_id;
    }

    /**
     * @param go 去程，回程（例如：“go”:1为去程,“go”:2为回程,去程包括的 目的是学校（上学），指定地点（下班），
     *     自定义时间。回程包括的，目的是 居住地（回家），指定地点（上班），自定义时间）
     */
    public final void setGo(String go)
    {
        // Stores any string as given; nothing here checks that it is one of the go values
        // described above.
        this.go = go;
    }

    /**
     * @param id 该条订单详情id
     */
    public final void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param license_plate 车牌号码
     */
    public final void setLicense_plate(String license_plate)
    {
        this.license_plate = license_plate;
    }

    /**
     * @param line 规定此条订单所选线路
     */
    public final void setLine(Line line)
    {
        this.line = line;
    }

    /**
     * @param line_name 订单所属线路名
     */
    public final void setLine_name(String line_name)
    {
        this.line_name = line_name;
    }

    /**
     * @param motorcade_name 车队名称
     */
    public final void setMotorcade_name(String motorcade_name)
    {
        this.motorcade_name = motorcade_name;
    }

    /**
     * @param name 定制线路名或普通线路车次（例如：“南辰路B结束”）
     */
    public final void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param number 该条订单详情的乘车人数
     */
    public final void setNumber(String number)
    {
        this.number = number;
    }

    /**
     * @param order_id 订单id
     */
    public final void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    /**
     * @param price 价格
     */
    public final void setPrice(String price)
    {
        this.price = price;
    }

    /**
     * @param price_type 价格类型
     */
    public final void setPrice_type(String price_type)
    {
        this.price_type = price_type;
    }

    /**
     * @param start_time 预计出发时间（例如：“2016-07-28 22:10:00”）
     */
    public final void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }

    /**
     * @param stop_down_id 下车站点id
     */
    public final void setStop_down_id(String stop_down_id)
    {
        this.stop_down_id = stop_down_id;
    }

    /**
     * @param stop_down_name 下车站点名字
     */
    public final void setStop_down_name(String stop_down_name)
    {
        this.stop_down_name = stop_down_name;
    }

    /**
     * @param stop_up_id 上车站点id
     */
    public final void setStop_up_id(String stop_up_id)
    {
        this.stop_up_id = stop_up_id;
    }

    /**
     * @param stop_up_name 上车站点名字
     */
    public final void setStop_up_name(String stop_up_name)
    {
        this.stop_up_name = stop_up_name;
    }

    /**
     * @param type 订单类型：0为普通订单，1为定制订单
     */
    public final void setType(String type)
    {
        // Any string is accepted; there is no check against the two order types described above.
        this.type = type;
    }

    /**
     * Fills object from jsonObject and returns that same object, so a caller can parse and
     * reassign in one step, as the list parsing in Scheduling does. Only keys equal to a field
     * name are read and other keys are ignored. A field whose key is absent keeps its current
     * value.
     */
    @Override
    public final Object valueFromDictionary(JSONObject jsonObject, Object object) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException, JSONException
    {
        Class<? extends Object> cls = object.getClass();
        // getDeclaredFields returns only this class's own fields, private ones included, so
        // inherited fields need the second loop below.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields)
        {
            if (jsonObject.has(field.getName()))
            {
                if (!field.getName().equalsIgnoreCase("line"))
                {
                    // Looks up a public method with the generated name and one String parameter; a
                    // field without one throws NoSuchMethodException. For example, a key "price"
                    // with value "12" leads to one reflective call that passes "12".
                    Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
                    method.invoke(object, jsonObject.getString(field.getName()));
                }
                else if (field.getName().equalsIgnoreCase("line"))
                {
                    if (jsonObject.has(field.getName()))
                    {
                        // Line parses the nested object itself into a fresh instance, so any Line
                        // set earlier is dropped once the key is present. A value that is not an
                        // object makes getJSONObject throw JSONException.
                        final JSONObject jo = jsonObject.getJSONObject(field.getName());
                        this.line = new Line();
                        this.line.valueFromDictionary(jo, this.line);
                    }
                }
            }
        }
        // Only the direct superclass is scanned, not classes above it. Each of its declared fields
        // found in the JSON needs a public one-String method under the generated name.
        Class<? extends Object> supClass = cls.getSuperclass();
        fields = supClass.getDeclaredFields();
        for (Field field : fields)
        {
            if (jsonObject.has(field.getName()))
            {
                Method method = supClass.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
                method.invoke(object, jsonObject.getString(field.getName()));
            }
        }
        return object;
    }

    /**
     * Builds JSON text by hand rather than through JSONObject. Each non-null field becomes one
     * "name":value entry followed by a comma, and the last comma is cut before the closing brace.
     * With id "7", number "2" and all else null, the result is {"id":"7","number":"2"}, though key
     * order follows getDeclaredFields, which Java does not fix.
     */
    @Override
    public final String valueToDictionary(Object object) throws IllegalAccessException, NoSuchMethodException,
        InvocationTargetException
    {
        // Records whether any entry was written; if none was, the buffer holds only "{" and the
        // result is "{}".
        boolean isHas = false;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        Class<? extends Object> cls = object.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields)
        {
            if (!field.getName().equalsIgnoreCase("line"))
            {
                Method method = cls.getMethod(ComomnUtil.getMethodName(field.getName()));
                Object value = method.invoke(object);
                // Null fields are left out entirely rather than written as JSON null.
                if (value != null)
                {
                    isHas = true;
                    // JSONObject.quote wraps the text in double quotes and escapes quotes,
                    // backslashes and control characters, so a name containing a double quote
                    // still yields a valid JSON string.
                    stringBuffer.append("\"").append(field.getName()).append("\":").append(JSONObject.quote(String.valueOf(value)) + ",");
                }
            }
            else
            {
                Method method = cls.getMethod(ComomnUtil.getMethodName(field.getName()));
                Line line = (Line) method.invoke(object);
                if (line != null)
                {
                    isHas = true;
                    // The Line's text is appended unquoted so that it appears as a nested object.
                    // This requires Line.valueToDictionary to return JSON object text.
                    stringBuffer.append("\"").append(field.getName()).append("\":")
                        .append(line.valueToDictionary(line));
                    stringBuffer.append(",");
                }
            }
        }
        Class<? extends Object> supClass = cls.getSuperclass();
        fields = supClass.getDeclaredFields();
        for (Field field : fields)
        {
            // Unlike the parsing loop, this one has no key check. Every field the superclass
            // declares is read, so each needs a public no-argument getter under the generated
            // name, or NoSuchMethodException is thrown.
            Method method = supClass.getMethod(ComomnUtil.getMethodName(field.getName()));
            Object value = method.invoke(object);
            if (value != null)
            {
                isHas = true;
                stringBuffer.append("\"").append(field.getName()).append("\":").append(JSONObject.quote(String.valueOf(value)) + ",");
            }
        }
        if (isHas)
        {
            // Drops the comma after the last entry; skipping this when isHas is false keeps the
            // opening brace intact.
            stringBuffer = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
