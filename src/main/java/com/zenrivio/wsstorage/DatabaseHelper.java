/*
 * Defines the SQLite schema behind the ws storage tables and brings older database files up to it.
 * SQLiteOpenHelper runs onCreate when the file does not exist yet and onUpgrade when its stored
 * version is below 6, both from the getWritableDatabase call in DatabaseAdapter.open. onCreate
 * builds every table in one pass, while onUpgrade adds, step by step, the tables each older
 * version lacks.
 */
package com.zenrivio.wsstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.debug.DebugLog;

/**
 * DatabaseHelper for ws storage.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        // Raising the version number past 6 is what makes onUpgrade run on existing installs, so
        // each schema change needs a new step below.
        super(context, "QuaveVex", null, 6);
    }
        @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.warn("DBAdapter", "Creating databases");
        // The unique constraint on buddyNum makes a second insert of the same number fail.
        db.execSQL("create table buddy_info (_id INTEGER primary key autoincrement, "
                + "buddyNum TEXT not null unique, buddyName TEXT, buddyNotified INTEGER not null);");
        db.execSQL("create table safe_sim (_id integer primary key autoincrement, "
                + "imsi text not null, bootCount INTEGER not null, isSafe INTEGER not null);");
        db.execSQL("create table name_value (_id INTEGER primary key autoincrement, "
                + "name TEXT not null, type TEXT not null, value TEXT);");
        db.execSQL("create table location_data (_id INTEGER primary key autoincrement, "
                + "cid TEXT," + "lac TEXT," + "mcc TEXT," + "mnc TEXT," + "lat TEXT," + "lon TEXT,"
                + "acc TEXT" + ");");
        db.execSQL("create table backup_data (_id INTEGER primary key autoincrement, "
                + "data_id TEXT not null," + "data_type INTEGER not null," + "data_hash TEXT not null" + ");");
        db.execSQL("create table motable_data (_id INTEGER primary key "
                + "autoincrement, mcc TEXT not null,mnc TEXT not null,msisdn " +
                        "TEXT not null);");
        db.execSQL("create table cmd_queue_data (_id INTEGER primary key "
                + "autoincrement, command_url TEXT not null"+ ");");
        db.execSQL("create table if not exists eula_data (_id INTEGER primary key "
                + "autoincrement, event_code TEXT not null, start_date long,"
                + "end_date long, isValid INTEGER not null"+ ");");
        db.execSQL("create table branding_id_data (_id INTEGER primary key "
                + "autoincrement, mcc TEXT not null,mnc TEXT not null,brandingID " +
                "TEXT not null);");
        // This table has no _id or key column, so the same bssid can be stored more than once.
        db.execSQL("create table black_white_bssid (_bssi_d text not null, blocked INTEGER not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any exception is logged and rethrown, so the upgrade is rolled back and the database
        // keeps its old version, and the steps run again on the next open.
        try {
           // Only a version-1 file lacks these two tables; a version-2 or later file skips this
           // step.
           if(oldVersion < 2 && newVersion >= 2) {
               db.execSQL("create table motable_data (_id INTEGER primary key "
                               + "autoincrement, mcc TEXT not null,mnc TEXT not null,msisdn " +
                               "TEXT not null);");
               db.execSQL("create table branding_id_data (_id INTEGER primary key "
                       + "autoincrement, mcc TEXT not null,mnc TEXT not null,brandingID " +
                       "TEXT not null);");
           }
           if(newVersion >= 3 && oldVersion < 3) {
               db.execSQL("create table cmd_queue_data (_id INTEGER primary key "
                   + "autoincrement, command_url TEXT not null"+ ");");
           }
           // Unlike the neighbouring steps this one does not check oldVersion, so "if not exists"
           // is what keeps it from failing when an older upgrade already made eula_data.
           if(newVersion > 3) {
               db.execSQL("create table if not exists eula_data (_id INTEGER primary key "
                       + "autoincrement, event_code TEXT not null, start_date long,"
                       + "end_date long, isValid INTEGER not null"+ ");");
           }
           // A file at version 4 gets the bssid table here, e.g. an upgrade from 4 to 6 runs this
           // step and the buddy rebuild.
           if(newVersion >= 5 && oldVersion < 5) {
               db.execSQL("create table black_white_bssid (_bssi_d text not null, " +
                       "blocked INTEGER not null);");
           }
           // Rebuilds buddy_info through a temporary table on every upgrade to 6 or later,
           // whatever the old version.
           if(newVersion >= 6) {
                db.execSQL("create table buddy_info_temp (_id INTEGER primary key "
                +"autoincrement, buddyNum TEXT not null UNIQUE, buddyName TEXT, "
                +"buddyNotified INTEGER not null);");
                // SELECT * copies by column position, so the old table's four columns must match
                // the new order; a duplicate buddyNum fails the UNIQUE constraint.
                db.execSQL("INSERT INTO buddy_info_temp SELECT * FROM "
                +"buddy_info;");
                db.execSQL("DROP TABLE "
                +"buddy_info;");
                db.execSQL("ALTER TABLE buddy_info_temp RENAME TO "
                +"buddy_info;");
           }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("DBAdapter", "Error thrown in creating MO table on upgrade",
                                        e);
            // The wrapped exception surfaces from getWritableDatabase, so open fails instead of
            // returning an adapter.
            throw new RuntimeException(e);
        }
    }
}
