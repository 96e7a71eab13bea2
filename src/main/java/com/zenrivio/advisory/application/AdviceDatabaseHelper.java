package com.zenrivio.advisory.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the advice store: advices and coupons (each kept whole as JSON beside the columns that
 * are queried), notified advice ids per app, notification counts, installed apps, search history
 * and the action log.
 */
class AdviceDatabaseHelper extends SQLiteOpenHelper
{
	AdviceDatabaseHelper(Context context, String name, int version)
	{
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS advices (id INTEGER PRIMARY KEY, packageName TEXT, priority INTEGER, "
				+ "isRead INTEGER, stars INTEGER, deleted INTEGER, arrival INTEGER, data TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS coupons (id INTEGER PRIMARY KEY, packageName TEXT, isRead INTEGER, "
				+ "status INTEGER, state INTEGER, popUpCount INTEGER, arrival INTEGER, data TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS app_ids (packageName TEXT, adviceId INTEGER, active INTEGER, "
				+ "time INTEGER, PRIMARY KEY (packageName, adviceId));");
		db.execSQL("CREATE TABLE IF NOT EXISTS notifications (packageName TEXT PRIMARY KEY, count INTEGER, time INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS apps (packageName TEXT PRIMARY KEY, appName TEXT, developer TEXT, "
				+ "hashCode TEXT, size TEXT, version TEXT, version_code TEXT, isSync INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS search_history (term TEXT PRIMARY KEY, time INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS actions (kind TEXT, packageName TEXT, channel TEXT, adviceId INTEGER, "
				+ "type INTEGER, extra TEXT, tag TEXT, time INTEGER);");
	}

	/**
	 * Only schema version 1 exists, and an upgrade changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
