/*
 * Reads and writes schedule tasks in tbl_schedule. save writes a full row and replaces any
 * existing row for the uri. updateTime changes only the time and count columns of an existing row.
 * load reads every row into a map. Each call opens the database through the helper and closes it
 * before returning. Failures are logged and not thrown, so callers cannot tell whether a write
 * took effect.
 */
package com.zenrivio.schedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.SerializationUtils;

import java.util.Map;

final class ScheduledTaskStore {
    /**
     * Order must match the cursor indices 0 to 6 read in load.
     */
    private static final String[] COLUMNS = {
		"uri",
		"trigger",
		"reminder",
		"previous_time",
		"next_time",
		"fire_count",
		"postponed_count"
	};

    private final SQLiteOpenHelper helper;

    public ScheduledTaskStore(final Context context) {
        helper = new ScheduleDbHelper(context);
    }

    public void save(final ScheduleTask task) {
    	final SQLiteDatabase db = helper.getWritableDatabase();

        try {
            final ContentValues vals = new ContentValues();
            
            vals.put("uri", task.uri);
            vals.put("trigger", SerializationUtils.serialize(task.trigger));
            vals.put("reminder", SerializationUtils.serialize(task.reminder));
            vals.put("previous_time", task.previousFireTime);
            vals.put("next_time", task.nextTriggerTime);
            vals.put("fire_count", task.fireCount);
            vals.put("postponed_count", task.postponedCount);

            // insertWithOnConflict with CONFLICT_REPLACE exists from API level 8; earlier releases
            // get the same effect by deleting the row and inserting it again.
            if (Build.VERSION.SDK_INT >= 8) {
                db.insertWithOnConflict("tbl_schedule", null, vals, SQLiteDatabase.CONFLICT_REPLACE);
            }
            else {
                db.delete("tbl_schedule", "uri = ?", new String[] { task.uri });
                db.insert("tbl_schedule", null, vals);
            }
        }
        catch (Exception e) {
            // The failure is logged only when debug logging is enabled for this tag.
            if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
                DebugLog.debugWithThrowable(LOG_TAG, "set(" + task + ")", e);
            }
        }
        finally {
        	db.close();
        }
    }
    
    public void load(final Map<String, ScheduleTask> tasks) {
    	final SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;

        try {
        	cursor = db.query("tbl_schedule", COLUMNS, null, null, null, null, null);
            
        	while (cursor.moveToNext()) {
        		// A failing row, such as a blob that no longer deserializes, is logged and
        		// skipped, and the remaining rows still load.
        		try {
	        		final ScheduleTask task = new ScheduleTask(
	        			cursor.getString(0),
	        			(ScheduleTrigger) SerializationUtils.deserialize(cursor.getBlob(1)),
	        			(ScheduleReminder) SerializationUtils.deserialize(cursor.getBlob(2)),
	        			cursor.getLong(3),
	        			cursor.getLong(4),
	        			cursor.getInt(5),
	        			cursor.getInt(6));
	        		
	        		// Merges into the given map by uri, replacing an entry with the same uri and
	        		// leaving other entries in place.
	        		tasks.put(task.uri, task);
        		}
        		catch (Exception e) {
                    DebugLog.debugWithThrowable(LOG_TAG, "load() - cursor", e);
                }
            }
        }
        catch (Exception e) {
            DebugLog.debugWithThrowable(LOG_TAG, "load()", e);
        }
        finally {
        	// The cursor stays null when the query itself fails.
        	if (cursor != null) {
        		cursor.close();
        	}
        	
            db.close();
        }
    }

	public void updateTime(final ScheduleTask task) {
    	final SQLiteDatabase db = helper.getWritableDatabase();

        try {
            final ContentValues vals = new ContentValues();
            
            vals.put("previous_time", task.previousFireTime);
            vals.put("next_time", task.nextTriggerTime);
            vals.put("fire_count", task.fireCount);
            vals.put("postponed_count", task.postponedCount);

            // Trigger and reminder are left unchanged. A uri with no row matches nothing and no
            // row is added, so the task must have been saved first.
            db.update("tbl_schedule", vals, "uri = ?", new String[] {task.uri});
        }
        catch (Exception e) {
            if (DebugLog.isLoggable(LOG_TAG, Log.DEBUG)) {
                DebugLog.debugWithThrowable(LOG_TAG, "updateTime(" + task + ")", e);
            }
        }
        finally {
        	db.close();
        }
    }

	private final static String LOG_TAG = "ScheduledTaskStore";	
}
