/*
 * Creates the SQLite file schedule.db, schema version 1, with one row per scheduled task keyed by
 * its uri.
 */
package com.zenrivio.schedule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ScheduleDbHelper extends SQLiteOpenHelper {
	
    public ScheduleDbHelper(final Context context) {
    	super(context, "schedule.db", null, 1);
    }

	@Override
	public void onCreate(final SQLiteDatabase db) {
		final StringBuilder builder = new StringBuilder(256); 

		builder.append("CREATE TABLE tbl_schedule ");
		builder.append("(uri TEXT NOT NULL PRIMARY KEY, ");
		// Trigger and reminder are stored as serialized blobs. previous_time holds wall-clock
		// milliseconds, and next_time holds time since boot or the Long.MIN_VALUE and
		// Long.MAX_VALUE markers that ScheduleTask uses.
		builder.append("trigger BLOB NOT NULL, ");
		builder.append("reminder BLOB NOT NULL, ");
		builder.append("previous_time BIGINT NOT NULL, ");
		builder.append("next_time BIGINT NOT NULL, ");
		builder.append("fire_count INTEGER NOT NULL, ");
		builder.append("postponed_count INTEGER NOT NULL);");
		
		db.execSQL(builder.toString());
	}

	@Override
	public void onUpgrade(
		SQLiteDatabase db,
		int oldVersion,
		int newVersion) {
	}
}
