/*
 * Parses a run's JSON into this object. Plain keys go through the matching String setters. The
 * "stops" and "vehicles" arrays are unwrapped element by element into Stop and Vehicle objects,
 * each parsed by its own valueFromDictionary. A final pass copies keys that match the direct
 * superclass's declared fields. The object passed in is returned after being filled.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One timed run within a line arrangement: its times, its seat counts kept as strings, and the
 * stops and vehicles it uses. The vehicles list is a raw ArrayList holding Vehicle objects, so
 * nothing checks its element types.
 */
public final class Schedulingdetails extends Entity
{
    private String end_time;
    private String go;
    private String id;
    private String remain_number;
    private String scheduling_id;
    private String seat_number;
    private String start_time;
    private ArrayList<Stop> stops;
    private ArrayList vehicles;

    /**
     * Both lists start empty, so parsing can append to them and JSON without those keys leaves
     * empty lists rather than null.
     */
    public Schedulingdetails()
    {
        this.vehicles = new ArrayList();
        this.stops = new ArrayList();
    }

    /**
     * @return 规定此条定制安排时刻的结束时间（例如：“23:00:00”）
     */
    public final String getEnd_time()
    {
        return this.end_time;
    }

    /**
     * @return 去程、回程（例如：“go”:1为去程,“go”:2为回程,去程包括的 目的是学校（上学），指定地点（下班），自定义时间。回程包括的，目的是 居住地（回家），指定地点（上班），自定义时间）
     */
    public final String getGo()
    {
        return this.go;
    }

    /**
     * @return 定制班次安排id
     */
    public final String getId()
    {
        return this.id;
    }

    /**
     * @return 剩余座位数（例如：“remain_number”:“10”）
     */
    public final String getRemain_number()
    {
        return this.remain_number;
    }

    /**
     * @return 外联id
     */
    public final String getScheduling_id()
    {
        return this.scheduling_id;
    }

    /**
     * @return 该辆班次座位数（例如：“seat_number”:“50”）
     */
    public final String getSeat_number()
    {
        return this.seat_number;
    }

    /**
     * @return 开始时间（例如：“start_time”:“22:40:00”表示22点40分00秒）
     */
    public final String getStart_time()
    {
        return this.start_time;
    }

    /**
     *
     * @return 线路安排途径站点集合
     */
    public final ArrayList<Stop> getStops()
    {
        return this.stops;
    }

    /**
     * @return 班次安排对应车辆
     */
    public final ArrayList getVehicles()
    {
        return this.vehicles;
    }

    /**
     * @param end_time 规定此条定制安排时刻的结束时间（例如：“23:00:00”）
     */
    public final void setEnd_time(String end_time)
    {
        this.end_time = end_time;
    }

    /**
     * @param go 去程、回程（例如：“go”:1为去程,“go”:2为回程,去程包括的 目的是学校（上学），指定地点（下班），自定义时间。回程包括的，目的是 居住地（回家），指定地点（上班），自定义时间）
     */
    public final void setGo(String go)
    {
        this.go = go;
    }

    /**
     * @param id 定制班次安排id
     */
    public final void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param remain_number 剩余座位数（例如：“remain_number”:“10”）
     */
    public final void setRemain_number(String remain_number)
    {
        this.remain_number = remain_number;
    }

    /**
     * @param scheduling_id 外联id
     */
    public final void setScheduling_id(String scheduling_id)
    {
        this.scheduling_id = scheduling_id;
    }

    /**
     * @param seat_number 该辆班次座位数（例如：“seat_number”:“50”）
     */
    public final void setSeat_number(String seat_number)
    {
        this.seat_number = seat_number;
    }

    /**
     * @param start_time 开始时间（例如：“start_time”:“22:40:00”表示22点40分00秒）
     */
    public final void setStart_time(String start_time)
    {
        this.start_time = start_time;
    }

    /**
     * @param stop 线路安排途径站点集合
     */
    public final void setStops(ArrayList<Stop> stop)
    {
        // The given list is stored as is, so later parsing appends into the caller's own list.
        this.stops = stop;
    }

    /**
     * @param vehicle 班次安排对应车辆
     */
    public final void setVehicles(ArrayList vehicle)
    {
        this.vehicles = vehicle;
    }

    @Override
    public final Object valueFromDictionary(JSONObject jsonObject, Object object) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException, JSONException
    {
        Class<? extends Object> cls = object.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields)
        {
            if (jsonObject.has(field.getName()))
            {
                // All fields except the two lists take this branch, including the seat counts.
                if (!field.getName().equalsIgnoreCase("stops") && !field.getName().equalsIgnoreCase("vehicles"))
                {
                    Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
                    method.invoke(object, jsonObject.getString(field.getName()));
                }
                else if (field.getName().equalsIgnoreCase("stops"))
                {
                    final JSONArray ja = jsonObject.getJSONArray(field.getName());
                    for (int i = 0; i < ja.length(); i++)
                    {
                        // Each array element wraps its stop under a "stop" key. For example,
                        // {"stops":[{"stop":{...}},{"stop":{...}}]} adds two Stop objects in array
                        // order.
                        JSONObject jo = ja.getJSONObject(i).getJSONObject("stop");
                        Stop stop = new Stop();
                        stop = (Stop) stop.valueFromDictionary(jo, stop);
                        this.stops.add(stop);
                    }
                }
                else if (field.getName().equalsIgnoreCase("vehicles"))
                {
                    final JSONArray ja = jsonObject.getJSONArray(field.getName());
                    for (int i = 0; i < ja.length(); i++)
                    {
                        // Vehicle entries are wrapped the same way, under a "vehicle" key.
                        JSONObject jo = ja.getJSONObject(i).getJSONObject("vehicle");
                        Vehicle vehicle = new Vehicle();
                        vehicle = (Vehicle) vehicle.valueFromDictionary(jo, vehicle);
                        // Entries are appended to whatever the list already holds, so a second
                        // parse into the same object duplicates them.
                        this.vehicles.add(vehicle);
                    }
                }
            }
        }
        // Keys matching fields of the direct superclass are then set through that class's
        // one-String methods.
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
}
