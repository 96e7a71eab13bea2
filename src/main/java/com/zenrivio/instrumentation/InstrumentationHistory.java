/*
 * Stores InstrumentationInfo records as serialized BLOB rows in the HistoryCDW table, reads them
 * back with their rowid, trims the oldest rows beyond a limit and deletes single records by rowid.
 * Each public method locks on the shared helper, opens the database, works and closes the helper
 * again, so calls from different threads run one at a time. A record passed to removeInfo needs
 * the id that loadInfos sets, since the rowid is the only link between an object and its row.
 */
package com.zenrivio.instrumentation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.debug.DebugLog;

import java.util.LinkedList;
import java.util.List;

public class InstrumentationHistory {
    protected Context appContext;
    final protected SQLiteOpenHelper dbHelper;
    
    /**
     * -1 means no limit; trimHistory does nothing for it.
     */
    protected int historyLimit = -1;
    

    final protected static Byte SPACE_BYTE = 32;

    public InstrumentationHistory(Context context, String dbPath) throws Exception {
        dbHelper = new HistoryDbHelper(context, dbPath);
        appContext=context.getApplicationContext();
    }

    public List<InstrumentationInfo> loadInfos() throws Exception {
        LinkedList<InstrumentationInfo> list = new LinkedList<InstrumentationInfo>();
        
        synchronized (dbHelper) {
            // Every row is read; loading applies neither expiry nor the history limit.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT rowid, data FROM HistoryCDW", null);

            int iId = cursor.getColumnIndex("rowid");
            int iData = cursor.getColumnIndex("data");
            
            while (cursor.moveToNext()) {
                // An exception on one row is logged and that row left out, so the remaining rows
                // still load.
                try{
                	byte[] data = cursor.getBlob(iData);
	                long id = cursor.getLong(iId);
	                InstrumentationInfo info = new InstrumentationInfo(appContext);
	                info.getInstrumentationInfo( data );
	                info.setid(id);
	                list.add(info);
	                
                } 
                catch(Exception e){
                	DebugLog.debugWithThrowable("HistoryInstrumentDB", "getInstrumentationInfos error", e);
                } 
            }
    
            cursor.close();
            dbHelper.close();
        }
        
        return list;
    }

    public void setHistoryLimit(int limit) throws Exception {
    	
        synchronized (dbHelper) {
        	// Trimming happens only when the limit changes; setting the same limit again does not
        	// trim rows added since.
        	if(limit != historyLimit){
        		historyLimit = limit;

        		SQLiteDatabase db = dbHelper.getWritableDatabase();
		        trimHistory(db, historyLimit);
		        dbHelper.close(); 
        	}
        }
    }

    protected void trimHistory(SQLiteDatabase db, int historyLimit) {
        if (historyLimit != -1) {
            Cursor cursor = db.rawQuery("SELECT rowid FROM HistoryCDW ORDER BY rowid", null);
            int count = cursor.getCount();
            String[] rowsToDelete = null;

            // Rowids are read in ascending order, so the oldest rows come first: with 5 rows and a
            // limit of 3 the first 2 rowids are collected and removed in one statement such as
            // "delete from HistoryCDW where rowid in (1, 2)".
            if (count > historyLimit) {
                rowsToDelete = new String[count - historyLimit];
                int iRowId = cursor.getColumnIndex("rowid");

                cursor.moveToFirst();

                for (int i = 0; i + historyLimit < count; ++i) {
                    rowsToDelete[i] = String.valueOf(cursor.getInt(iRowId));
                    cursor.moveToNext();
                }
            }

            cursor.close();

            if (rowsToDelete != null) {
                String inExpression = "delete from HistoryCDW where rowid in (" + rowsToDelete[0];

                for (int i = 1; i < rowsToDelete.length; ++i) {
                    inExpression += ", " + rowsToDelete[i];
                }

                inExpression += ")";
                db.execSQL(inExpression);
            }
        }
    }

    public void removeInfo(InstrumentationInfo info) throws Exception {
    	synchronized (dbHelper) {
	        SQLiteDatabase db = dbHelper.getWritableDatabase();
	        db.delete("HistoryCDW", "rowid = " + info.getid(), null);
	        dbHelper.close();
    	}
    }
}
