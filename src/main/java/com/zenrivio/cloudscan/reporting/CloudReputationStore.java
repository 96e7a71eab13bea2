package com.zenrivio.cloudscan.reporting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The local reputation database: settings (table Configration), one Reputation row per package
 * with its ad_lib rows, and the pending action and infection reports.
 * The type mask of get: 1 = AppInfo, 2 = trust reputation, 4 = privacy reputation, 8 = the
 * privacy reputation's risky libs (15 = all).
 */
public class CloudReputationStore
{
	private static final String TAG = "CloudReputationDB";

	private static CloudReputationStore instance = null;

	final Object lock = new Object();
	final Context context;
	private final ReputationDbHelper helper;

	private CloudReputationStore(Context context)
	{
		this.context = context.getApplicationContext();
		helper = new ReputationDbHelper(this, this.context, "cloud_reputation.db");
	}

	public static synchronized CloudReputationStore getInstance(Context context)
	{
		if (instance == null) {
			instance = new CloudReputationStore(context);
		}
		return instance;
	}

	private SQLiteDatabase db()
	{
		return helper.getWritableDatabase();
	}

	void addColumn(SQLiteDatabase db, String column, String typeSql)
	{
		db.execSQL("ALTER TABLE Reputation ADD COLUMN " + column + " " + typeSql);
	}

	void reset(SQLiteDatabase db)
	{
		helper.dropTables(db);
		helper.createTables(db);
	}

	// ---- settings

	public synchronized String getValue(String name)
	{
		Cursor c = db().query("Configration", new String[] {"value"}, "key = ?", new String[] {name},
				null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Returns the row id, or -1 when the value could not be written.
	 */
	public synchronized long putValue(String name, String value)
	{
		ContentValues cv = new ContentValues();
		cv.put("key", name);
		cv.put("value", value);
		return db().insertWithOnConflict("Configration", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ---- reputations

	private static byte[] toBlob(Object list)
	{
		if (list == null) return null;
		try {
			return SerializationUtils.serialize(list instanceof ArrayList ? list : new ArrayList<Object>((List<?>) list));
		} catch (Exception e) {
			DebugLog.debugWithThrowable(TAG, "serialize", e);
			return null;
		}
	}

	private static <T> T fromBlob(Cursor c, String column)
	{
		byte[] blob = c.getBlob(c.getColumnIndexOrThrow(column));
		if (blob == null) return null;
		try {
			return SerializationUtils.<T>deserialize(blob);
		} catch (Exception e) {
			DebugLog.debugWithThrowable(TAG, "deserialize " + column, e);
			return null;
		}
	}

	private static String str(Cursor c, String column)
	{
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static int num(Cursor c, String column)
	{
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static long lng(Cursor c, String column)
	{
		return c.getLong(c.getColumnIndexOrThrow(column));
	}

	private static AppInfo readAppInfo(Cursor c)
	{
		AppInfo info = new AppInfo();
		info.packageName = str(c, "pkg");
		info.versionCode = num(c, "ver_code");
		info.version = str(c, "ver_name");
		info.size = lng(c, "size");
		info.appHash = str(c, "app_hash");
		info.dexHashes = fromBlob(c, "dex");
		info.devIds = fromBlob(c, "dev_ID");
		info.type = num(c, "app_type");
		info.lastUpdateTime = lng(c, "u_time");
		info.prevalence = lng(c, "prevalence");
		info.category = str(c, "category");
		info.categoryCode = str(c, "cate_code");
		info.markets = fromBlob(c, "source");
		return info;
	}

	private static TrustReputation readTrust(Cursor c)
	{
		TrustReputation trust = new TrustReputation(str(c, "pkg"));
		trust.rating = num(c, "t_rating");
		trust.descriptions = fromBlob(c, "t_desc");
		trust.score = num(c, "t_score");
		trust.devScore = num(c, "t_dev_score");
		trust.riskyUrls = fromBlob(c, "t_url");
		trust.locale = str(c, "t_locale");
		trust.lastUpdateTime = lng(c, "t_ttl");
		if (str(c, "t_mname") != null) {
			trust.reputation = new ReputationDetail();
			trust.reputation.name = str(c, "t_mname");
			trust.reputation.variant = str(c, "t_mvariant");
			trust.reputation.type = num(c, "t_mtype");
			trust.reputation.sdbType = num(c, "t_msdbtype");
		}
		return trust;
	}

	private static PrivacyReputation readPrivacy(Cursor c)
	{
		PrivacyReputation privacy = new PrivacyReputation(str(c, "pkg"));
		privacy.rating = num(c, "p_rating");
		privacy.descriptions = fromBlob(c, "p_desc");
		privacy.score = num(c, "p_score");
		privacy.devScore = num(c, "p_dev_score");
		privacy.categoryRating = num(c, "p_cate_rating");
		privacy.categoryScore = num(c, "p_cate_score");
		privacy.notable = num(c, "p_notable");
		privacy.locale = str(c, "p_locale");
		privacy.lastUpdateTime = lng(c, "p_ttl");
		privacy.summary = str(c, "p_summary");
		privacy.category = str(c, "category");
		privacy.categoryCode = str(c, "cate_code");
		return privacy;
	}

	private List<RiskyLib> readRiskyLibs(SQLiteDatabase db, String pkg)
	{
		List<RiskyLib> libs = new ArrayList<RiskyLib>();
		Cursor c = db.query("ad_lib", null, "Pkg = ?", new String[] {pkg}, null, null, null);
		try {
			while (c.moveToNext()) {
				RiskyLib lib = new RiskyLib();
				lib.name = str(c, "name");
				lib.categories = fromBlob(c, "desc");
				lib.score = num(c, "score");
				lib.rating = num(c, "rating");
				lib.urls = fromBlob(c, "url");
				libs.add(lib);
			}
		} finally {
			c.close();
		}
		return libs;
	}

	/**
	 * Returns the parts asked for by the type mask, or null for a package without a row.
	 */
	public synchronized ReputationResult get(String pkg, int type)
	{
		SQLiteDatabase db = db();
		Cursor c = db.query("Reputation", null, "pkg = ?", new String[] {pkg}, null, null, null);
		try {
			if (!c.moveToFirst()) return null;
			ReputationResult result = new ReputationResult();
			if ((type & 1) != 0) result.appInfo = readAppInfo(c);
			if ((type & 2) != 0) result.avResult = readTrust(c);
			if ((type & 4) != 0) result.apResult = readPrivacy(c);
			if ((type & 12) == 12) result.apResult.riskyLibs = readRiskyLibs(db, pkg);
			return result;
		} finally {
			c.close();
		}
	}

	/**
	 * Writes the row of the result's package (from its AppInfo, or else from a reputation),
	 * replacing the parts that are set; the ad_lib rows follow the privacy reputation's libs.
	 */
	public synchronized void put(ReputationResult result)
	{
		String pkg = (result.appInfo != null) ? result.appInfo.packageName
				: (result.apResult != null) ? result.apResult.pkgName
				: (result.avResult != null) ? result.avResult.pkgName : null;
		if (pkg == null) return;
		ContentValues cv = new ContentValues();
		cv.put("pkg", pkg);
		if (result.appInfo != null) {
			AppInfo info = result.appInfo;
			cv.put("ver_code", info.versionCode);
			cv.put("ver_name", info.version);
			cv.put("size", info.size);
			cv.put("app_hash", info.appHash);
			cv.put("dex", toBlob(info.dexHashes));
			cv.put("dev_ID", toBlob(info.devIds));
			cv.put("app_type", info.type);
			cv.put("u_time", info.lastUpdateTime);
			cv.put("prevalence", info.prevalence);
			cv.put("category", info.category);
			cv.put("cate_code", info.categoryCode);
			cv.put("source", toBlob(info.markets));
		}
		if (result.avResult != null) {
			TrustReputation trust = result.avResult;
			cv.put("t_rating", trust.rating);
			cv.put("t_desc", toBlob(trust.descriptions));
			cv.put("t_score", trust.score);
			cv.put("t_dev_score", trust.devScore);
			cv.put("t_url", toBlob(trust.riskyUrls));
			cv.put("t_locale", trust.locale);
			cv.put("t_ttl", trust.lastUpdateTime);
			ReputationDetail detail = trust.reputation;
			cv.put("t_mname", detail != null ? detail.name : null);
			cv.put("t_mvariant", detail != null ? detail.variant : null);
			cv.put("t_mtype", detail != null ? detail.type : -1);
			cv.put("t_msdbtype", detail != null ? detail.sdbType : -1);
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			if (result.apResult != null) {
				PrivacyReputation privacy = result.apResult;
				cv.put("p_rating", privacy.rating);
				cv.put("p_desc", toBlob(privacy.descriptions));
				cv.put("p_score", privacy.score);
				cv.put("p_dev_score", privacy.devScore);
				cv.put("p_cate_rating", privacy.categoryRating);
				cv.put("p_cate_score", privacy.categoryScore);
				cv.put("p_notable", privacy.notable);
				cv.put("p_locale", privacy.locale);
				cv.put("p_ttl", privacy.lastUpdateTime);
				cv.put("p_summary", privacy.summary);
				db.delete("ad_lib", "Pkg = ?", new String[] {pkg});
				if (privacy.riskyLibs != null) {
					for (RiskyLib lib : privacy.riskyLibs) {
						ContentValues lv = new ContentValues();
						lv.put("Pkg", pkg);
						lv.put("name", lib.name);
						lv.put("desc", toBlob(lib.categories));
						lv.put("score", lib.score);
						lv.put("rating", lib.rating);
						lv.put("url", toBlob(lib.urls));
						lv.put("url_cnt", lib.urls != null ? lib.urls.size() : 0);
						db.insert("ad_lib", null, lv);
					}
				}
			}
			if (db.update("Reputation", cv, "pkg = ?", new String[] {pkg}) <= 0) {
				db.insert("Reputation", null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void delete(String pkg)
	{
		List<String> packages = new ArrayList<String>(1);
		packages.add(pkg);
		deletePackages(packages);
	}

	public synchronized void deletePackages(List<String> packages)
	{
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (String pkg : packages) {
				db.delete("Reputation", "pkg = ?", new String[] {pkg});
				db.delete("ad_lib", "Pkg = ?", new String[] {pkg});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Shifts the stored update times by delta ms, after the wall clock was set.
	 */
	public synchronized void setUpdateTime(long delta)
	{
		db().execSQL("UPDATE Reputation SET u_time = u_time + ? WHERE u_time > 0", new Object[] {delta});
	}

	public synchronized List<AppInfo> getAll()
	{
		List<AppInfo> infos = new ArrayList<AppInfo>();
		Cursor c = db().query("Reputation", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				infos.add(readAppInfo(c));
			}
		} finally {
			c.close();
		}
		return infos;
	}

	/**
	 * The privacy reputations whose rating r (0 to 4) has bit (1 << r) set in the mask, ordered
	 * by rating.
	 */
	public synchronized List<PrivacyReputation> queryReputations(int mask, boolean ascending)
	{
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (int rating = 0; rating < 5; rating++) {
			if ((mask & (1 << rating)) != 0) {
				where.append(where.length() == 0 ? "p_rating IN (?" : ", ?");
				args.add(String.valueOf(rating));
			}
		}
		if (where.length() == 0) return new ArrayList<PrivacyReputation>();
		where.append(")");
		return queryPrivacy(where.toString(), args.toArray(new String[args.size()]), ascending);
	}

	public synchronized List<PrivacyReputation> queryAllReputations(boolean ascending)
	{
		return queryPrivacy(null, null, ascending);
	}

	private List<PrivacyReputation> queryPrivacy(String where, String[] args, boolean ascending)
	{
		List<PrivacyReputation> list = new ArrayList<PrivacyReputation>();
		Cursor c = db().query("Reputation", null, where, args, null, null,
				ascending ? "p_rating ASC" : "p_rating DESC");
		try {
			while (c.moveToNext()) {
				list.add(readPrivacy(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---- reports

	public synchronized List<ActionReport> getActionReports()
	{
		List<ActionReport> reports = new ArrayList<ActionReport>();
		Cursor c = db().query("act_rep", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				ActionReport report = new ActionReport();
				report.hash = str(c, "app_hash");
				report.name = str(c, "pkg");
				report.actions = num(c, "act");
				report.version = num(c, "ver_code");
				report.size = lng(c, "size");
				reports.add(report);
			}
		} finally {
			c.close();
		}
		return reports;
	}

	public synchronized void removeActionReports(List<ActionReport> reports)
	{
		SQLiteDatabase db = db();
		for (ActionReport report : reports) {
			db.delete("act_rep", "app_hash = ?", new String[] {report.hash});
		}
	}

	public synchronized List<InfectionReport> getInfectionReports()
	{
		List<InfectionReport> reports = new ArrayList<InfectionReport>();
		Cursor c = db().query("infect_rep", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				InfectionReport report = new InfectionReport();
				report.hash = str(c, "hash");
				report.name = str(c, "name");
				report.type = num(c, "type");
				report.size = lng(c, "size");
				report.versionCode = str(c, "ver_code");
				report.source = num(c, "src");
				report.scanType = num(c, "scan_type");
				report.malwareType = str(c, "mal_type");
				report.datMalwareType = str(c, "dat_mal_type");
				report.datId = num(c, "dat_id");
				report.datVersion = str(c, "dat_ver");
				report.datMalwareName = str(c, "dat_mal_name");
				report.malwareName = str(c, "mal_name");
				reports.add(report);
			}
		} finally {
			c.close();
		}
		return reports;
	}

	public synchronized void removeInfectionReports(List<InfectionReport> reports)
	{
		SQLiteDatabase db = db();
		for (InfectionReport report : reports) {
			db.delete("infect_rep", "hash = ?", new String[] {report.hash});
		}
	}
}
