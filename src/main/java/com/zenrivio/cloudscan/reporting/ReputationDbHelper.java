/*
 * SQLite open helper for the cloud reputation database at schema version 5. onCreate builds all
 * five tables from the current schema. onUpgrade walks the old version forward one step at a time
 * under the CloudReputationStore lock. Each step returns bit flags naming the Reputation timestamp
 * columns to reset, and the combined flags are applied once at the end. Any exception during an
 * upgrade makes the store reset the database instead.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReputationDbHelper extends SQLiteOpenHelper {
    
    /**
     * Compared with the stored version by SQLiteOpenHelper; raising it makes onUpgrade run on
     * existing databases.
     */
    private static final int DB_VERSION = 5;
    /**
     * Bit masks combined with OR: user time 1, t_ttl 2, p_ttl 4; all three together are 7.
     */
    private static final int RESET_TTL = 0x02;
    private static final int RESET_USER_TIME = 0x01; 
    private static final int RESET_PTTL = 0x04;
    
    final int resetTtlFlag;
    final int resetUserTimeFlag;
    final int resetPttlFlag;
    final CloudReputationStore manager; 
    
    public ReputationDbHelper(CloudReputationStore manager, Context context, String dbName) {
        // Uses the application context, so the helper does not hold on to an Activity.
        super(context.getApplicationContext(), dbName, null, DB_VERSION);
        this.manager = manager;
        this.resetUserTimeFlag = RESET_USER_TIME;
        this.resetTtlFlag = RESET_TTL;
        this.resetPttlFlag = RESET_PTTL;
    }
    
    /**
     * Wraps each string as the desc of a new ReputationDesc, in order; an empty input gives an
     * empty list.
     */
    private List<ReputationDesc> toReputationDescs(List<String> s) {
        List<ReputationDesc> res = new ArrayList<ReputationDesc>();
        Iterator<String> it = s.iterator();
        ReputationDesc desc;
        while(it.hasNext()) {
            desc = new ReputationDesc();
            desc.desc = it.next();
            res.add(desc);
        }
        return res;
    }
    
    /**
     * Sets each flagged column to -1 on every Reputation row (the where clause is null). Example:
     * fields 5 resets u_time and p_ttl and leaves t_ttl alone.
     */
    private void resetFields(SQLiteDatabase db, int fields) { 
        ContentValues cv = new ContentValues();
        if ((fields & resetUserTimeFlag) != 0){
            cv.put("u_time", -1);
        }

        if ((fields & resetTtlFlag) != 0){
            cv.put("t_ttl", -1);
        }

        if ((fields & resetPttlFlag) != 0){
            cv.put("p_ttl", -1);
        }
        db.update("Reputation", cv, null, null);
    }
    
    private int addWhitelistColumn(SQLiteDatabase db) {
        // Column creation is delegated to the store.
        manager.addColumn(db, "p_whitelist", "INTEGER NOT NULL DEFAULT 0");
        // Returns 7 so every cached timestamp is reset after the new column appears.
        return resetUserTimeFlag | resetTtlFlag | resetPttlFlag;
    }
    
    private int addSummaryColumn(SQLiteDatabase db) {
        manager.addColumn(db, "p_summary", "TEXT DEFAULT NULL");
        return resetUserTimeFlag | resetTtlFlag | resetPttlFlag;
    }
    
    /**
     * Errors from convertDescBlobs propagate to onUpgrade, which then resets the database.
     */
    private int upgradeDescriptions(SQLiteDatabase db) throws Exception {
        convertDescBlobs(db);
        return resetUserTimeFlag | resetTtlFlag | resetPttlFlag;
    }    

    /**
     * Table definitions must stay identical to those in createTables, so upgraded and newly
     * created databases match.
     */
    private int createRepTables(final SQLiteDatabase db) {
        final String[] actRepSqls = new String[]{
                "CREATE TABLE IF NOT EXISTS act_rep ("
               +"app_hash TEXT PRIMARY KEY, "
               +"pkg TEXT DEFAULT NULL, "
               +"act INTEGER NOT NULL DEFAULT 0, "
               +"ver_code INTEGER NOT NULL DEFAULT 0, "
               +"size INTEGER NOT NULL DEFAULT 0 "
               +");"
        };
        
        for (String act : actRepSqls) {
            db.execSQL(act);
        }
        
        final String[] infectRepSqls = new String[]{
                "CREATE TABLE IF NOT EXISTS infect_rep ("
               +"hash TEXT PRIMARY KEY, "
               +"name TEXT DEFAULT NULL, "
               +"type INTEGER NOT NULL DEFAULT 0, "
               +"size INTEGER NOT NULL DEFAULT 0, "
               +"ver_code TEXT DEFAULT NULL, "
               +"src INTEGER NOT NULL DEFAULT 0, "
               +"scan_type INTEGER NOT NULL DEFAULT 0, "
               +"mal_type TEXT DEFAULT NULL, "
               +"dat_mal_type TEXT DEFAULT NULL, "
               +"dat_id INTEGER NOT NULL DEFAULT -1, "
               +"dat_ver TEXT DEFAULT NULL, "
               +"dat_mal_name TEXT DEFAULT NULL, "
               +"mal_name TEXT DEFAULT NULL "
               +");"
        };
        
        for (String act : infectRepSqls) {
            db.execSQL(act);
        }
        // Returns 0 because adding these tables invalidates no timestamps on Reputation.
        return 0;
    }
    
    @SuppressWarnings("unchecked")
    private void convertDescBlobs(SQLiteDatabase db) throws Exception {
        Cursor queryCursor = null;
        try {
            queryCursor = db.query("Reputation", 
                    new String[] {"pkg", "t_desc", "p_desc"},
                    null, null, null, null, null);
            if (queryCursor != null) {
                // Each row is converted on its own; a null blob or an empty list leaves that
                // column unchanged.
                while (queryCursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    String pkg = queryCursor.getString(queryCursor.getColumnIndex("pkg"));
                    byte[] col = queryCursor.getBlob(queryCursor.getColumnIndex("t_desc"));                
                    if (col != null) {
                        // The stored blob is read as a serialized List of String and rewritten
                        // below as a serialized List of ReputationDesc.
                        List<String> s = (List<String>) com.zenrivio.utils.SerializationUtils.deserialize(col);
                        if ((s != null) && (s.size() > 0)) {
                            cv.put("t_desc", com.zenrivio.utils.SerializationUtils.serialize(toReputationDescs(s)));
                        }
                    }
                    col = queryCursor.getBlob(queryCursor.getColumnIndex("p_desc"));                
                    if (col != null) {
                        List<String> s = (List<String>) com.zenrivio.utils.SerializationUtils.deserialize(col);
                        if ((s != null) && (s.size() > 0)) {
                            cv.put("p_desc", com.zenrivio.utils.SerializationUtils.serialize(toReputationDescs(s)));
                        }
                    }
                    // Rows with nothing to convert are not written.
                    if (cv.size() > 0 ) {
                        if ((int)db.update("Reputation", cv, "pkg = ?", new String[] {pkg}) <= 0) {
                            // An update that matches no row aborts the conversion; onUpgrade
                            // catches this and resets the database.
                            throw new Exception();
                        }
                    }
                }
            }
        } finally {
            if (queryCursor != null) {
                // Closed in finally, so the cursor is released even when the loop throws.
                queryCursor.close();
            }
        }
    }
    
    /**
     * Every statement uses IF NOT EXISTS, so running it on a database that already has the tables
     * changes nothing. Reputation already includes p_whitelist and p_summary, so a new database
     * needs no upgrade steps.
     */
    public void createTables(SQLiteDatabase db) {
        final String[] create_sqls = new String[]{
                "CREATE TABLE IF NOT EXISTS Configration ("
               +"key TEXT UNIQUE DEFAULT NULL, "
               +"value TEXT DEFAULT NULL"
               +")",
                "CREATE UNIQUE INDEX IF NOT EXISTS pkg_index ON Configration(key)",
               
                "CREATE TABLE IF NOT EXISTS Reputation ("
               +"pkg TEXT PRIMARY KEY, "
               +"ver_code INTEGER NOT NULL DEFAULT 0, "
               +"ver_name TEXT DEFAULT NULL, "
               +"size INTEGER NOT NULL DEFAULT 0, "
               +"app_hash TEXT DEFAULT NULL, "
               +"dex BLOB DEFAULT NULL, "
               +"dev_ID BLOB DEFAULT NULL, "
               +"app_type INTEGER NOT NULL DEFAULT 0, "
               +"pending INTEGER NOT NULL DEFAULT 0, "
               +"u_time INTEGER NOT NULL DEFAULT 0, "
               +"found INTEGER NOT NULL DEFAULT 0, "
               +"prevalence INTEGER NOT NULL DEFAULT 0, "
               +"category TEXT DEFAULT NULL, "
               +"cate_code TEXT DEFAULT NULL, "
               +"source BLOB DEFAULT NULL, "
               +"unknown_time INTEGER NOT NULL DEFAULT 0, "
               +"t_rating INTEGER NOT NULL DEFAULT 0, "
               +"t_desc BLOB DEFAULT NULL, "
               +"t_score INTEGER NOT NULL DEFAULT 0, "
               +"t_dev_score INTEGER NOT NULL DEFAULT 0, "
               +"t_url BLOB DEFAULT NULL, "
               +"t_locale TEXT DEFAULT NULL, "
               +"t_ttl INTEGER NOT NULL DEFAULT -1, "
               +"t_mname TEXT DEFAULT NULL, "
               +"t_mvariant TEXT DEFAULT NULL, "
               +"t_mtype INTEGER DEFAULT -1, "
               +"t_msdbtype INTEGER DEFAULT -1, "
               +"p_rating INTEGER NOT NULL DEFAULT 0, "
               +"p_desc BLOB DEFAULT NULL, "
               +"p_score INTEGER NOT NULL DEFAULT 0, "
               +"p_dev_score INTEGER NOT NULL DEFAULT 0, "
               +"p_cate_rating INTEGER NOT NULL DEFAULT 0, "
               +"p_cate_score INTEGER NOT NULL DEFAULT 0, "
               +"p_notable INTEGER NOT NULL DEFAULT 0, "
               +"p_locale TEXT DEFAULT NULL, "
               +"p_ttl INTEGER NOT NULL DEFAULT -1, "
               +"p_whitelist INTEGER NOT NULL DEFAULT 0, "
               +"p_summary TEXT DEFAULT NULL "
               +")",
                "CREATE UNIQUE INDEX IF NOT EXISTS pkg_index ON Reputation(pkg)",
                "CREATE INDEX IF NOT EXISTS p_rating_index ON Reputation(p_rating)",
                "CREATE INDEX IF NOT EXISTS t_rating_index ON Reputation(t_rating)",
               
                "CREATE TABLE IF NOT EXISTS ad_lib ("
               +"Pkg TEXT NOT NULL, "
               +"name TEXT DEFAULT NULL, "
               +"desc BLOB DEFAULT NULL, "
               +"score INTEGER NOT NULL DEFAULT 0, "
               +"rating INTEGER NOT NULL DEFAULT 0, "
               +"url BLOB DEFAULT NULL, "
               +"url_cnt INTEGER NOT NULL DEFAULT 0 "
               +")",
                "CREATE INDEX IF NOT EXISTS pkg_index ON ad_lib(Pkg);",
               
                "CREATE TABLE IF NOT EXISTS act_rep ("
               +"app_hash TEXT PRIMARY KEY, "
               +"pkg TEXT DEFAULT NULL, "
               +"act INTEGER NOT NULL DEFAULT 0, "
               +"ver_code INTEGER NOT NULL DEFAULT 0, "
               +"size INTEGER NOT NULL DEFAULT 0 "
               +");",
               
                "CREATE TABLE IF NOT EXISTS infect_rep ("
               +"hash TEXT PRIMARY KEY, "
               +"name TEXT DEFAULT NULL, "
               +"type INTEGER NOT NULL DEFAULT 0, "
               +"size INTEGER NOT NULL DEFAULT 0, "
               +"ver_code TEXT DEFAULT NULL, "
               +"src INTEGER NOT NULL DEFAULT 0, "
               +"scan_type INTEGER NOT NULL DEFAULT 0, "
               +"mal_type TEXT DEFAULT NULL, "
               +"dat_mal_type TEXT DEFAULT NULL, "
               +"dat_id INTEGER NOT NULL DEFAULT -1, "
               +"dat_ver TEXT DEFAULT NULL, "
               +"dat_mal_name TEXT DEFAULT NULL, "
               +"mal_name TEXT DEFAULT NULL "
               +");"
        };

        for (String create_sql : create_sqls) {
            db.execSQL(create_sql);
        }
    }

    /**
     * Drops all five tables; IF EXISTS keeps it from failing when a table is absent.
     */
    public void dropTables(SQLiteDatabase db) {
        final String[] drop_sqls = new String[]{
                "DROP TABLE IF EXISTS Configration",
                "DROP TABLE IF EXISTS Reputation",
                "DROP TABLE IF EXISTS ad_lib",
                "DROP TABLE IF EXISTS act_rep",
                "DROP TABLE IF EXISTS infect_rep",
        };

        for (String drop_sql : drop_sqls) {
            db.execSQL(drop_sql);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.debug("CloudReputationDB", "onCreate called...");

        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (DebugLog.isLoggable("CloudReputationDB", Log.DEBUG)) {
            DebugLog.debug("CloudReputationDB", 
                    "onUpgrade called... db oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        }
        // Downgrades and equal versions fall through without changes.
        if (oldVersion < newVersion) {
            // Holds the store's lock so other store operations do not run against half-altered
            // tables.
            synchronized (manager.lock) {
                DebugLog.debug("CloudReputationDB", "start upgrade ");
                int fields = 0;
                try {
                    // each step falls through to the next one
                    switch (oldVersion) {
                        case 1: 
                            fields = addWhitelistColumn(db);
                        case 2: {
                            fields |= addSummaryColumn(db);
                        }
                        case 3: {
                            fields = upgradeDescriptions(db) | fields;
                        }
                        case 4: {
                            fields = createRepTables(db) | fields;
                        }
                        default:
                            // Skipped when no step flagged a column.
                            if (fields != 0) {
                                if(DebugLog.isLoggable("CloudReputationDB", Log.DEBUG))
                                    DebugLog.debug("CloudReputationDB", "reset fields, fields=" + fields);
                                resetFields(db, fields);
                            }
                    }
                } catch (Exception e) {
                    DebugLog.warnWithThrowable("CloudReputationDB", 
                            "could not alter the table, so reset db", e);
                    // Any failure in any step, including the description conversion, hands the
                    // database to the store's reset.
                    manager.reset(db);
                }
            }
        }
    }
}
