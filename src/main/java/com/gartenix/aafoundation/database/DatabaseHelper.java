/*
 * Builds the local SQLite schema by reflection over model classes. Each class becomes a table
 * named after its lowercased simple name. The table has an autoincrement _id, one VARCHAR column
 * per field of the class and of its direct superclass, and a unique index on id and
 * timestamp_update.
 */
package com.gartenix.aafoundation.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartenix.aafoundation.model.Region;
import com.gartenix.aafoundation.model.School;
import com.gartenix.aafoundation.model.User;

import java.lang.reflect.Field;

/**
 * Opens "gartenix.db" at schema version 1. The User, Region and School tables are created only when
 * that file is first made.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "gartenix.db", null, 1);
	}

	@SuppressLint({ "DefaultLocale" })
	private static void createTable(Class<?> clazz, SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Example: School gives table school and index school_index.
		String tableName = clazz.getSimpleName().toLowerCase();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
		sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			sql.append(" ").append(field.getName()).append(" VARCHAR,");
		}
		// Only the direct superclass is read, so fields higher up get no column.
		fields = clazz.getSuperclass().getDeclaredFields();
		for (Field field : fields) {
			sql.append(" ").append(field.getName()).append(" VARCHAR,");
		}
		// Removes the comma after the last column before the list is closed.
		sql.deleteCharAt(sql.length() - 1);
		sql.append(")");
		db.execSQL(sql.toString());
		sql.delete(0, sql.length());
		// Fails unless the walked fields include id and timestamp_update. This index lets REPLACE
		// INTO in DatabaseManager.save overwrite a row with the same pair.
		sql.append("CREATE UNIQUE INDEX ").append(tableName).append("_index ON ").append(tableName).append("(id,timestamp_update)");
		db.execSQL(sql.toString());
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTable(User.class, db);
		createTable(Region.class, db);
		createTable(School.class, db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE person ADD COLUMN other STRING");
	}

}
