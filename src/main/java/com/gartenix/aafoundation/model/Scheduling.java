/*
 * Keeps a line arrangement: date, id and preferential strings, a nested Line, Motorcade and
 * Ticketprice, and a list of per-run Schedulingdetails. valueFromDictionary copies the plain keys
 * through String setters and builds the detail list from a wrapped JSON array. It has each nested
 * object fill itself in place. Equality and hashing look only at the motorcade's id.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Scheduling extends Entity
{
    private String date;
    private String id;
    private Line line;
    private Motorcade motorcade;
    private String preferential;
    private ArrayList<Schedulingdetails> schedulingdetails;
    private Ticketprice ticketprice;

    /**
     * Creates empty nested objects so that valueFromDictionary can fill them in place and the
     * getters return objects, not null, before any parsing.
     */
    public Scheduling()
    {
        this.schedulingdetails = new ArrayList();
        this.motorcade = new Motorcade();
        this.line = new Line();
        this.ticketprice = new Ticketprice();
    }

    @Override
    public final boolean equals(Object object)
    {
        // Equality ignores id, date, line and details and compares motorcade ids without regard to
        // case. A HashSet therefore keeps one Scheduling for motorcade ids "A1" and "a1". The
        // argument must be a Scheduling whose motorcade and id are set.
        return ((Scheduling) object).getMotorcade().getId().equalsIgnoreCase(this.motorcade.getId());
    }

    /**
     * @return 出发日期(例如:2016-05-05)
     */
    public final String getDate()
    {
        return this.date;
    }

    /**
     * @return 线路安排id
     */
    public final String getId()
    {
        return this.id;
    }

    /**
     * @return 线路安排对应线路
     */
    public final Line getLine()
    {
        return this.line;
    }

    /**
     * @return 线路安排对应车队
     */
    public final Motorcade getMotorcade()
    {
        return this.motorcade;
    }

    /**
     * @return 0：普通价与优惠价，1：全部为优惠价
     */
    public final String getPreferential()
    {
        return this.preferential;
    }

    /**
     * @return 每个具体班次安排
     */
    public final ArrayList<Schedulingdetails> getSchedulingdetails()
    {
        return this.schedulingdetails;
    }

    /**
     * @return 线路安排对应价格
     */
    public final Ticketprice getTicketprice()
    {
        return this.ticketprice;
    }

    /**
     * This hashes the same motorcade id that equals compares, lower-cased since equals ignores
     * case, so a null id throws NullPointerException here too.
     */
    @Override
    public final int hashCode()
    {
        return this.motorcade.getId().toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * @param date 出发日期(例如:2016-05-05)
     */
    public final void setDate(String date)
    {
        this.date = date;
    }

    /**
     * @param id 线路安排id
     */
    public final void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param line 线路安排对应线路
     */
    public final void setLine(Line line)
    {
        this.line = line;
    }

    /**
     * @param motorcade 线路安排对应车队
     */
    public final void setMotorcade(Motorcade motorcade)
    {
        this.motorcade = motorcade;
    }

    /**
     * @param preferential 0：普通价与优惠价，1：全部为优惠价
     */
    public final void setPreferential(String preferential)
    {
        this.preferential = preferential;
    }

    /**
     * @param schedulingdetails 每个具体班次安排
     */
    public final void setSchedulingdetails(ArrayList<Schedulingdetails> schedulingdetails)
    {
        this.schedulingdetails = schedulingdetails;
    }

    /**
     * @param ticketprice 线路安排对应价格
     */
    public final void setTicketprice(Ticketprice ticketprice)
    {
        this.ticketprice = ticketprice;
    }

    /**
     * Fills this arrangement from jsonObject and returns the object passed in.
     */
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
                // Of the six excluded names, only schedulingdetails, motorcade, line and
                // ticketprice are fields of this class, so only date, id and preferential take
                // this String-setter branch.
                if (!field.getName().equalsIgnoreCase("stops") && !field.getName().equalsIgnoreCase("schedulingdetails")
                    && !field.getName().equalsIgnoreCase("motorcade") && !field.getName().equalsIgnoreCase("line")
                    && !field.getName().equalsIgnoreCase("ticketprice")
                    && !field.getName().equalsIgnoreCase("vehicles"))
                {
                    Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
                    method.invoke(object, jsonObject.getString(field.getName()));
                }
                else if (field.getName().equalsIgnoreCase("schedulingdetails"))
                {
                    final JSONArray ja = jsonObject.getJSONArray(field.getName());
                    for (int i = 0; i < ja.length(); i++)
                    {
                        // Each array element wraps its detail under a "schedulingdetails" key, as
                        // in [{"schedulingdetails":{...}}]; an element without that key throws
                        // JSONException.
                        JSONObject jo = ja.getJSONObject(i).getJSONObject("schedulingdetails");
                        Schedulingdetails schedulingdetails = new Schedulingdetails();
                        schedulingdetails = (Schedulingdetails) schedulingdetails.valueFromDictionary(jo,
                            schedulingdetails);
                        // Entries are appended to the existing list, so parsing twice into the
                        // same object keeps the first pass's entries as well.
                        this.schedulingdetails.add(schedulingdetails);
                    }
                }
                else if (field.getName().equalsIgnoreCase("motorcade"))
                {
                    // The motorcade, line and ticket price are filled in place on the instances
                    // already held, from the constructor or a setter, rather than replaced.
                    this.motorcade.valueFromDictionary(jsonObject.getJSONObject(field.getName()), this.motorcade);
                }
                else if (field.getName().equalsIgnoreCase("line"))
                {
                    this.line.valueFromDictionary(jsonObject.getJSONObject(field.getName()), this.line);
                }
                else if (field.getName().equalsIgnoreCase("ticketprice"))
                {
                    this.ticketprice.valueFromDictionary(jsonObject.getJSONObject(field.getName()), this.ticketprice);
                }
            }
        }
        // Fields of the direct superclass are set the same way, and each needs a public one-String
        // method under the generated name.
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
