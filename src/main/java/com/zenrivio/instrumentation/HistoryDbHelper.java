/*
 * Opens or creates the named SQLite history database at version 3 and creates its one table,
 * HistoryCDW, holding a single BLOB column; rows are addressed by SQLite's implicit rowid.
 */
package com.zenrivio.instrumentation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The historical database
 *
 */
public class HistoryDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 3;
    
    public HistoryDbHelper(Context context, String name) {
        // The application context is kept so the helper does not hold a shorter-lived context.
        super(
            context.getApplicationContext(), name, null, DB_VERSION );
    }

    protected void createTables(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS HistoryCDW (data BLOB" +
                ");");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        
        createTables(db);
    }

    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
