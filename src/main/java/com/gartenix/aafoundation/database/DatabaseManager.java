/*
 * Stores and loads model objects in the tables DatabaseHelper builds, mapping fields to columns by
 * reflection. The constructor opens one writable connection, which query and save share until
 * close. save writes an Entity's getter values as one REPLACE INTO row, and query turns each row
 * into a new instance through String setters. Both walk the class's own fields before its direct
 * superclass's, the same walk createTable uses for columns.
 */
package com.gartenix.aafoundation.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartenix.aafoundation.model.Entity;
import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class DatabaseManager {
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public DatabaseManager(Context context) {
		this.helper = new DatabaseHelper(context);
		// Opening the database runs DatabaseHelper.onCreate on first use, so the tables exist
		// before any query or save.
		this.db = helper.getWritableDatabase();
	}

	@SuppressLint({ "DefaultLocale" })
	public final ArrayList query(Class clazz) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		ArrayList list = new ArrayList();
		// SQLite matches table names regardless of case, so the uppercased name finds the
		// lowercased table.
		Cursor cur = this.db.rawQuery("SELECT * FROM " + clazz.getSimpleName().toUpperCase(), null);
		try {
			while (cur.moveToNext()) {
				// The class needs an accessible no-argument constructor and must extend Entity.
				// Each setter must be declared directly on the class that declares its field,
				// since getDeclaredMethod does not search supertypes.
				Entity obj = (Entity) clazz.newInstance();
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					String setterName = ComomnUtil.SetMethodName(field.getName());
					Method method = clazz.getDeclaredMethod(setterName, new Class[] { String.class });
					method.invoke(obj, new Object[] { cur.getString(cur.getColumnIndex(field.getName())) });
				}
				fields = clazz.getSuperclass().getDeclaredFields();
				for (Field field : fields) {
					String setterName = ComomnUtil.SetMethodName(field.getName());
					Method method = clazz.getSuperclass().getDeclaredMethod(setterName, new Class[] { String.class });
					method.invoke(obj, new Object[] { cur.getString(cur.getColumnIndex(field.getName())) });
				}
				list.add(obj);
			}
		} finally {
			// Closed in finally, so a failed setter lookup or call still releases the cursor.
			cur.close();
		}
		return list;
	}

	public final void close() {
		this.db.close();
	}

	public final void save(Entity obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Class clazz = obj.getClass();
		StringBuffer sql = new StringBuffer();
		// The null first value lets SQLite assign _id.
		sql.append("REPLACE INTO " + clazz.getSimpleName().toLowerCase() + " VALUES(null,");
		// Example: three own fields plus Entity's two timestamps give j = 5 and
		// VALUES(null,?,?,?,?,?).
		int j = clazz.getDeclaredFields().length + clazz.getSuperclass().getDeclaredFields().length;
		for (int i = 0; i < j; i++) {
			sql.append("?,");
		}
		sql.deleteCharAt(sql.length() - 1);
		sql.append(")");
		String[] arrays = new String[j];
		// 本类
		int i = 0;
		@SuppressWarnings("rawtypes")
		Class clazz2 = clazz;
		Field[] fields = clazz2.getDeclaredFields();
		for (Field field : fields) {
			Method method = clazz.getDeclaredMethod(ComomnUtil.getMethodName(field.getName()));
			// Each getter must return a String or null; any other type throws ClassCastException.
			arrays[(i++)] = (String) method.invoke(obj);
		}
		// 父类
		clazz2 = clazz.getSuperclass();
		Field[] superFields = clazz2.getDeclaredFields();
		for (Field field : superFields) {
			Method method = clazz2.getDeclaredMethod(ComomnUtil.getMethodName(field.getName()));
			arrays[(i++)] = (String) method.invoke(obj);
		}
		this.db.execSQL(sql.toString(), arrays);
	}
}
