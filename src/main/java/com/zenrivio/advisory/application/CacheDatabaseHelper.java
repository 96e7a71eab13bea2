/*
 * Creates the cache table for CacheDatabase the first time the database file is opened.
 */
package com.zenrivio.advisory.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CacheDatabaseHelper extends SQLiteOpenHelper 
{
	final CacheDatabase owner;

	public CacheDatabaseHelper(CacheDatabase owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
	{
		super(context, name, factory, version);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// key is the primary key, so each key has one row. IF NOT EXISTS makes the statement
		// harmless if the table already exists.
		String sql = "CREATE TABLE IF NOT EXISTS cache (key TEXT PRIMARY KEY, value TEXT, timestamp INTEGER);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}

}
