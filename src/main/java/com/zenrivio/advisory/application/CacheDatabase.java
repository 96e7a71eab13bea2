/*
 * Stores string values by key in a SQLite table named cache, through one process-wide instance.
 * Both methods are synchronized, open the database through CacheDatabaseHelper, and close the
 * cursor and database before returning, so each call uses a new connection.
 */
package com.zenrivio.advisory.application;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CacheDatabase 
{
	private CacheDatabaseHelper helper;
	private Context context;
	private static CacheDatabase instance;
	
	private CacheDatabase(Context context)
	{
		this.context = context.getApplicationContext();
		this.helper = new CacheDatabaseHelper(this, this.context, "cache.sqlite", null, 1);
	}
	
	public static synchronized CacheDatabase getInstance(Context context)
	{
		// A null context on the first call leaves the instance null, and null is returned.
		if (instance == null && context != null)
			instance = new CacheDatabase(context);
		return instance;
	}
	
	/**
	 * Returns the value column of the row with this key. It returns null for a null or empty key,
	 * a missing row, or an exception.
	 */
	public synchronized String getCache(String key)
	{
		String value = null;
		
		if (key == null || key.length() == 0)
			return value;
		
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try
		{
			String sql = "SELECT * FROM cache WHERE key= ?;";
			c = db.rawQuery(sql, new String[] { key });
			if (c != null && c.getCount() > 0 && c.moveToFirst())
			{
				value = c.getString(c.getColumnIndex("value"));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		if (c != null)
			c.close();
		if (db != null)
			db.close();
		
		return value;
	}
	
	public synchronized boolean putCache(String key, String value)
	{
		if (key == null || key.length() == 0)
			return false;
		
		boolean isSuccess = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = null;
		try
		{
			// Selects first, then updates the existing row or inserts a new one; the timestamp is
			// refreshed either way.
			String sql = "SELECT * FROM cache WHERE key= ?;";
			c = db.rawQuery(sql, new String[] { key });
			
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			values.put("timestamp", System.currentTimeMillis());
			
			if (c != null && c.getCount() > 0)
			{
				db.update("cache", values, "key = ?", new String[] { key });
			}
			else
			{
				db.insert("cache", null, values);
			}
			
			isSuccess = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		if (c != null)
			c.close();
		if (db != null)
			db.close();
		
		return isSuccess;
	}
}
