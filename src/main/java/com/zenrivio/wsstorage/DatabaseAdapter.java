package com.zenrivio.wsstorage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.encryption.StringCipher;

/**
 * Database Adapter. Reference counting is used to synchronize multiple open/close calls.
 * The helper is closed only when the count reaches 0, which keeps inner calls from closing it.
 */
public final class DatabaseAdapter {
    public static Object lock = new Object();
    /**
     * Number of open() calls not yet matched by close(); the helper is closed only when this falls
     * back to 0.
     */
    int refCount = 0;

    private final Context context;
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private String encryptionKey = null;

    /**
     * Constructor of DatabaseAdapter.
     *
     * @param ctx
     *            the context.
     */
    public DatabaseAdapter(Context ctx) {
        // The application context is kept so the adapter does not hold on to a short-lived
        // context.
        context = ctx.getApplicationContext();
        helper = new DatabaseHelper(context);
        // The key may still be null or empty here; open() fetches it again in that case.
        encryptionKey = StateManager.getInstance(context).getEncryptionKey();
    }

    /**
     * Opens the database.
     *
     * @return this adapter.
     * @throws SQLException while opening database
     */
    public synchronized DatabaseAdapter open() throws SQLException {
        // Reload the key if it was not available before
        if((encryptionKey == null) || (encryptionKey.length() == 0)){
            encryptionKey = StateManager.getInstance(context).getEncryptionKey();
        }
        // Every open() must be paired with exactly one close(), or the helper stays open.
        refCount++;
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Closes database.
     */
    public synchronized void close() {
        refCount--;
        // An extra close() is clamped at 0, so a later open() still starts counting from 1.
        if (refCount <= 0) {
            refCount = 0;
            helper.close();
        }
    }

    //Config
    /**
     * Get config val from name.
     *
     * @param name
     *          name of config val.
     * @return config val.
     */
    public ConfigValue getConfigValue(final String name) {
        ConfigValue configValue = null;

        Cursor mCursor = database.query("name_value", new String[] { "type","value" }, "name=?", new String[]{ name },
                                        null, null, null);
        // Only the first row with this name is read if several exist.
        if (mCursor != null && mCursor.moveToFirst()) {
            String value = mCursor.getString(1);
            // Values are decrypted only when a key is present and the stored text is non-empty. If
            // decryption fails, the stored text is returned unchanged.
            if((encryptionKey != null) && (encryptionKey.length() > 0) && (value != null)){
                try{
                    if(value.length() > 0){
                        value = StringCipher.decrypt(mCursor.getString(1), encryptionKey);
                    }
                }catch(Exception e){
                    if (DebugLog.isLoggable("DBAdapter", Log.ERROR)) {
                        DebugLog.errorWithThrowable("DBAdapter",
                                                    "Error in decrypting config val " + value, e);
                    }
                }
            }

            // Column 0 is type and column 1 is value, following the projection order above.
            configValue = new ConfigValue(name, value,  mCursor.getString(0));
        }

        if (mCursor != null) {
            mCursor.close();
        }

        // Null when no row has this name.
        return configValue;
    }

    /**
     * Get raw config val from name.
     *
     * @param name
     *          name of config val.
     * @return raw config value.
     */
    public ConfigValue getRawConfigValue(final String name) {
        ConfigValue configValue = null;

        Cursor mCursor = database.query("name_value", new String[] { "type","value" }, "name=?", new String[]{ name },
                                        null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            // The value is returned exactly as stored, which may be ciphertext.
            configValue = new ConfigValue(name, mCursor.getString(1), mCursor.getString(0));
        }

        if (mCursor != null) {
            mCursor.close();
        }

        return configValue;
    }

    /**
     * Update the config value.
     *
     * @param name
     *          name of config val.
     * @param val
     *          config val.
     * @return <code>true</code> if successfull; else <code>false</code>.
     */
    public boolean updateConfigValue(final String name, String val) {
        // Null and empty values are stored unencrypted. If encryption fails, the plain value is
        // written.
        if((encryptionKey != null) && (encryptionKey.length() > 0) && (val != null)){
            try{
                if(val.length() > 0){
                    val = StringCipher.encrypt(val, encryptionKey);
                }
            }catch(Exception e){
                if (DebugLog.isLoggable("DBAdapter", Log.ERROR)) {
                    DebugLog.errorWithThrowable("DBAdapter",
                                                "Error in encrypting config val", e);
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put("value", val);

        // Every row with this name is changed. The result is true only if at least one row
        // matched, so a missing name yields false and no row is written.
        return (database.update("name_value", values, "name=?", new String[]{ name}) > 0);
    }

    /**
     * Insert config value.
     *
     * @param name
     *          name of config val.
     * @param type
     *          type of the config val.
     * @param val
     *          val of config val.
     * @return <code>1</code> if record was updated; otherwise the row ID of the inserted record, or <code>-1</code> on error.
     */
    public long insertConfig(final String name, final String type, final String val) {
        // Used only by the insert path. Passing it to updateConfigValue would encrypt it twice.
        String encryptedVal = val;
        if((encryptionKey != null) && (encryptionKey.length() > 0) && (val != null)){
            try{
                    if(val.length() > 0){
                        encryptedVal = StringCipher.encrypt(val, encryptionKey);
                    }
            }catch(Exception e){
                if (DebugLog.isLoggable("DBAdapter", Log.ERROR)) {
                    DebugLog.errorWithThrowable("DBAdapter",
                                                "Error in encrypting config val", e);
                }
            }
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        initialValues.put("type", type);
        initialValues.put("value", encryptedVal);
        // updateConfigValue encrypts the plain value itself
        if (updateConfigValue(name, val)) {
            // 1 is returned however many rows were updated.
            return 1;
        } else {
            // Reached only when no row has this name. The insert returns -1 on error.
            return database.insert("name_value", null, initialValues);
        }
    }

    //Safe Sims
    /**
     * Save safe sim info.
     *
     * @param rowId
     *          row Id of the record.
     * @param imsi
     *          imsi info.
     * @param bootCount
     *          boot count of the device.
     * @param issafe
     *          <code>true</code> if is safe sim; else <code>false</code>.
     * @return number of updated records, or the result of {@link #insertSafeSim} if none was updated.
     */
    public long saveSafeSim(long rowId, String imsi, int bootCount, boolean issafe) {
        String encryptedImsi = imsi;
        if((encryptionKey != null) && (encryptionKey.length() > 0)){
            try{
                encryptedImsi = StringCipher.encrypt(imsi, encryptionKey);
            }catch(Exception e){
                if (DebugLog.isLoggable("DBAdapter", Log.ERROR)) {
                    DebugLog.errorWithThrowable("DBAdapter",
                                                "Error in encrypting imsi " + imsi, e);
                }
            }
        }

        ContentValues updateValues = new ContentValues();
        updateValues.put("imsi", encryptedImsi);
        updateValues.put("isSafe", issafe ? 1 : 0);
        updateValues.put("bootCount", bootCount);

        // The match is on row id only. If no row has this id, a new row is inserted with its own
        // id, not rowId.
        long result = database.update("safe_sim", updateValues, "_id=" + rowId, null);
        if (result == 0) {
            // The plain imsi is passed because insertSafeSim encrypts it itself.
            return insertSafeSim(imsi, bootCount, issafe);
        } else {
            return result;
        }
    }

    /**
     * Insert safe sim.
     *
     * @param imsi
     *          imsi info.
     * @param bootCount
     *          boot count of the device.
     * @param issafe
     *          <code>true</code> if is safe sim; else <code>false</code>.
     * @return the row ID of the inserted record, or -1 if an error occurred.
     */
    public long insertSafeSim(String imsi, int bootCount, boolean  issafe) {
        if((encryptionKey != null) && (encryptionKey.length() > 0)){
            try{
                imsi = StringCipher.encrypt(imsi, encryptionKey);
            }catch(Exception e){
                if (DebugLog.isLoggable("DBAdapter", Log.ERROR)) {
                    DebugLog.errorWithThrowable("DBAdapter",
                                                "Error in encrypting imsi " + imsi, e);
                }
            }
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put("imsi", imsi);
        initialValues.put("isSafe", issafe ? 1 : 0);
        initialValues.put("bootCount", bootCount);

        return database.insert("safe_sim", null, initialValues);
    }


    /**
     * Insert a black or white listed bssid.
     *
     * @param bssid
     *            the bssid.
     * @param blocked
     *            indicates blocking or allowing.
     * @return the row ID of the newly inserted row, -1 if an error occurred, or 0 if the bssid is empty.
     */
    public long insertBlackWhiteBssid(final String bssid, final boolean blocked) {
        long res = 0;
        // A null or empty bssid inserts nothing and returns 0. Other values are never checked for
        // duplicates, so repeated calls add repeated rows.
        if (TextUtils.isEmpty(bssid)) {
            DebugLog.error("DBAdapter", "bssid is empty.");
        } else {
            ContentValues cv = new ContentValues();
            cv.put("_bssi_d", bssid);
            cv.put("blocked", blocked ? 1 : 0);
            res = database.insert("black_white_bssid", null, cv);
        }

        return res;
    }


    /**
     * Get safe sim list.
     *
     * @return cursor to records.
     */
    public Cursor querySafeSims() {
        // The caller owns the cursor and must close it. imsi is returned as stored, possibly
        // encrypted.
        Cursor cur = database.query("safe_sim", new String[] {"_id", "imsi", "bootCount",
                "isSafe"}, null, null, null, null, null);

        return cur;
    }

    /**
     * Insert Msisdn from MOTABLE on demand
     *
     * @param mcc
     *          mcc of carrier.
     * @param mnc
     *          mnc of carrier.
     * @param msisdn
     *          msisdn info.
     */
    public void insertMotableData(String mcc, String mnc, String msisdn){
        // Rows are keyed by the mcc and mnc pair: an existing pair gets its msisdn replaced, and a
        // new pair gets a row.
        if(!updateMotableData(mcc, mnc, msisdn)){
            ContentValues initialValues = new ContentValues();
            initialValues.put("mcc", mcc);
            initialValues.put("mnc", mnc);
            initialValues.put("msisdn",msisdn);
            database.insert("motable_data", null, initialValues);
        }
    }

    /**
     * Update Msisdn from MOTABLE on demand
     *
     * @param mcc
     *          mcc of carrier.
     * @param mnc
     *          mnc of carrier.
     * @param msisdn
     *          msisdn info.
     * @return <code>true</code> if successfull; else <code>false</code>.
     */
    public boolean updateMotableData(String mcc, String mnc, String msisdn) {
        ContentValues values = new ContentValues();
        values.put("msisdn", msisdn);
        String where = "mcc=? AND mnc=?";
        return (database.update("motable_data", values, where,
                new String[]{ String.valueOf(mcc), String.valueOf(mnc) }) > 0);
    }

    /**
     * recreate Msisdn from MOTABLE on demand.
     */
    public void recreateMotableTable(){
        // All msisdn rows are lost. The create statement must stay in step with
        // DatabaseHelper.onCreate.
        database.execSQL("DROP TABLE IF EXISTS motable_data");
        database.execSQL("create table motable_data (_id INTEGER primary key "
                + "autoincrement, mcc TEXT not null,mnc TEXT not null,msisdn " +
                "TEXT not null);");
    }

    /**
     * insert branding id in branding id table
     */
    public void insertBrandingId(String mcc, String mnc,String brandingId){

        // Upsert keyed by the mcc and mnc pair, as for motable_data.
        if(!updateBrandingId(mcc,mnc,brandingId)){

            DebugLog.debug("DBAdapter","inserting the branding configuration");

            ContentValues initialValues = new ContentValues();
            initialValues.put("mcc", mcc);
            initialValues.put("mnc", mnc);
            initialValues.put("brandingID", brandingId);

             long id = database.insert("branding_id_data", null, initialValues);
            if (DebugLog.isLoggable("DBAdapter", Log.DEBUG)) {
                DebugLog.debug("DBAdapter", "inseted succesfully: "+id);
            }
        }

    }

    /**
     * update branding id in branding id table
     */
    public boolean updateBrandingId(String mcc, String mnc,String brandingId){
        ContentValues values = new ContentValues();
        values.put("brandingID", brandingId);
        String where = "mcc=? AND mnc=?";
        return (database.update("branding_id_data", values, where,
                new String[]{ String.valueOf(mcc), String.valueOf(mnc) }) > 0);
    }


    /**
     * recreate the branding id table.
     */
    public void recreateBrandingTable(){
        // All branding rows are lost. The create statement must stay in step with
        // DatabaseHelper.onCreate.
        database.execSQL("DROP TABLE IF EXISTS branding_id_data");
        database.execSQL("create table branding_id_data (_id INTEGER primary key "
                + "autoincrement, mcc TEXT not null,mnc TEXT not null,brandingID " +
                "TEXT not null);");
    }

    //Buddy info
    /**
     * Get buddy info record.
     *
     * @return buddy info records.
     */
    public Cursor queryBuddies() {
        // The caller owns the cursor and must close it. Number and name are returned as stored,
        // possibly encrypted.
        Cursor cur = database.query("buddy_info", new String[] {"_id", "buddyNum", "buddyName",
                "buddyNotified"}, null, null, null, null, null);

        return cur;
    }

    /**
     * Update buddy info in database.
     *
     * @param rowId
     *          row Id to update.
     * @param num
     *          number of buddy.
     * @param name
     *          name of buddy.
     * @param isNotified
     *          <code>true</code> if notified else <code>false</code>.
     * @return <code>true</code> if successfull; else <code>false</code>.
     */
    public boolean updateBuddy(long rowId, String num, String name, boolean isNotified) {
        // Both fields share one try. If name fails after num succeeded, num is still written
        // encrypted and name plain. If num fails, both stay plain.
        if((encryptionKey != null) && (encryptionKey.length() > 0)){
            String encryptedNum = num;
            try{
                if((num != null) && (num.length() > 0)){
                    encryptedNum = StringCipher.encrypt(num, encryptionKey);
                }

                if((name != null) && (name.length() > 0)){
                    name = StringCipher.encrypt(name, encryptionKey);
                }
            }catch(Exception e){
                if (DebugLog.isLoggable("DBAdapter", Log.ERROR)) {
                    DebugLog.errorWithThrowable("DBAdapter",
                                                "Error in encrypting buddies " + num + " and " + name, e);
                }
            }
            num = encryptedNum;
        }

        ContentValues updateValues = new ContentValues();
        updateValues.put("buddyNum", num);
        updateValues.put("buddyName", name);
        updateValues.put("buddyNotified", isNotified ? 1 : 0);

        // Returns false when no row has this id. No insert happens here.
        return (database.update("buddy_info", updateValues, "_id=" + rowId, null) > 0);
    }

    /**
     * Rewrites all config values, buddies and safe sims through the encrypting update methods.
     */
    public void reencryptAll() {
         // Every stored config value, buddy and safe sim is passed through the encrypting update
         // methods once. Text that is already encrypted is encrypted again, so stored values must
         // be plain before this runs.
         for (ConfigManager.Configuration config : ConfigManager.Configuration.values()) {
            if(getRawConfigValue(config.toString()) != null) {
                String val =  getRawConfigValue(config.toString()).getValue();
                updateConfigValue(config.toString(), val);
            }
        }

         Cursor cursor = queryBuddies();

         for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
            // Column order follows the queryBuddies projection: _id, buddyNum, buddyName,
            // buddyNotified.
            updateBuddy(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) == 1);
         }

         cursor.close();

         cursor = querySafeSims();
         for (cursor.moveToFirst(); !(cursor.isAfterLast()); cursor.moveToNext()) {
             // The row id comes from the table itself, so saveSafeSim updates in place and never
             // inserts.
             saveSafeSim(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3) == 1);
          }

         cursor.close();
     }

    /**
     * Start transaction.
     */
    public void beginTransaction(){
        // Each begin must be matched by endTransaction(). Changes are kept only if
        // setTransactionSuccessful() was called before the end, otherwise they are rolled back.
        database.beginTransaction();
    }

    /**
     * Set for transaction succesful.
     */
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * End transaction.
     */
    public void endTransaction() {
        database.endTransaction();
    }
}
