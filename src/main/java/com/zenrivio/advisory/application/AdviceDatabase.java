package com.zenrivio.advisory.application;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.ApplicationVersions;
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.advice.Targets;
import com.zenrivio.advisory.advice.Triggers;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Local store of the advisory in "advice.sqlite": advices, coupons, the advice ids notified per
 * app, notification counts, the installed apps and their upload state, search history and the
 * action log. All methods are synchronized. Each saved advice is announced with the NewRecord
 * broadcast, extra "advice".
 */
public class AdviceDatabase
{
	public static final String ACTION_NEW_RECORD = "com.zenrivio.advisory.application.PrivacyCompassDB.action.NewRecord";

	private static AdviceDatabase instance;
	private final Context context;
	private final AdviceDatabaseHelper helper;
	private final Gson gson = new Gson();

	private AdviceDatabase(Context context)
	{
		this.context = context.getApplicationContext();
		this.helper = new AdviceDatabaseHelper(this.context, "advice.sqlite", 1);
	}

	public static synchronized AdviceDatabase getInstance(Context context)
	{
		if (instance == null)
			instance = new AdviceDatabase(context);
		return instance;
	}

	private SQLiteDatabase db()
	{
		return helper.getWritableDatabase();
	}

	private static String[] args(Object... values)
	{
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = String.valueOf(values[i]);
		return result;
	}

	private int update(String table, String column, int value, String where, Object... whereArgs)
	{
		ContentValues values = new ContentValues();
		values.put(column, value);
		return db().update(table, values, where, args(whereArgs));
	}

	// ---- advices ----

	/**
	 * Inserts or replaces each advice, then broadcasts NewRecord for it.
	 */
	public synchronized void saveAdvices(ArrayList<Advice> advices)
	{
		if (advices == null)
			return;
		for (Advice advice : advices)
		{
			ContentValues values = new ContentValues();
			values.put("id", advice.getId());
			values.put("packageName", advice.getPackageName());
			values.put("priority", advice.getPriority());
			values.put("isRead", advice.getIsRead());
			values.put("stars", advice.getStars());
			values.put("deleted", 0);
			values.put("arrival", System.currentTimeMillis());
			values.put("data", gson.toJson(advice));
			db().insertWithOnConflict("advices", null, values, SQLiteDatabase.CONFLICT_REPLACE);

			Intent intent = new Intent(ACTION_NEW_RECORD);
			intent.setPackage(context.getPackageName());
			intent.putExtra("advice", advice);
			context.sendBroadcast(intent);
		}
	}

	private ArrayList<Advice> queryAdvices(String where, String[] whereArgs, String orderBy)
	{
		ArrayList<Advice> advices = new ArrayList<Advice>();
		Cursor c = db().query("advices", new String[] { "data", "isRead", "stars" }, where, whereArgs, null, null, orderBy);
		try
		{
			while (c.moveToNext())
			{
				Advice advice = gson.fromJson(c.getString(0), Advice.class);
				advice.setIsRead(c.getInt(1));
				advice.setStars(c.getInt(2));
				advices.add(advice);
			}
		}
		finally
		{
			c.close();
		}
		return advices;
	}

	/**
	 * The stored advice with this id that is not deleted, as a list of one, or an empty list.
	 */
	public synchronized ArrayList<Advice> getAdvicesById(int id)
	{
		return queryAdvices("id = ? AND deleted = 0", args(id), null);
	}

	/**
	 * The stored advices whose deleted flag is the given value (0: those the inbox shows), newest
	 * first.
	 */
	public synchronized ArrayList<Advice> getAdvices(int deleted)
	{
		return queryAdvices("deleted = ?", args(deleted), "arrival DESC");
	}

	/**
	 * Ids of the advices for the package (at the given installed version) that fire on the
	 * trigger type, highest priority first, then newest.
	 */
	public synchronized ArrayList<Integer> getAdviceIds(String packageName, String version, String triggerType)
	{
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Advice advice : queryAdvices("packageName = ? AND deleted = 0", args(packageName), "priority DESC, arrival DESC"))
		{
			if (hasTrigger(advice, triggerType) && targetsVersion(advice, packageName, version))
				ids.add(advice.getId());
		}
		return ids;
	}

	private static boolean hasTrigger(Advice advice, String triggerType)
	{
		if (advice.getTriggers() == null)
			return false;
		for (Triggers trigger : advice.getTriggers())
		{
			if (triggerType.equals(trigger.getType()))
				return true;
		}
		return false;
	}

	private static boolean targetsVersion(Advice advice, String packageName, String version)
	{
		if (advice.getTargets() == null)
			return true;
		for (Targets target : advice.getTargets())
		{
			if ("appVersionTarget".equals(target.getType()) && target.getValue() != null
					&& !matchesVersion(target.getValue().getApplicationVersions(), packageName, version))
				return false;
		}
		return true;
	}

	private static boolean matchesVersion(List<ApplicationVersions> versions, String packageName, String version)
	{
		if (versions == null || versions.isEmpty())
			return true;
		for (ApplicationVersions app : versions)
		{
			if (packageName.equals(app.getPackageName())
					&& (app.getVersions() == null || app.getVersions().isEmpty() || app.getVersions().contains(version)))
				return true;
		}
		return false;
	}

	/**
	 * 1: unknown id, to be fetched; 2: stored, fetched again to update it; 3: deleted by the
	 * user, not fetched again.
	 */
	public synchronized int getAdviceStatus(int id)
	{
		Cursor c = db().query("advices", new String[] { "deleted" }, "id = ?", args(id), null, null, null);
		try
		{
			if (!c.moveToFirst())
				return 1;
			return c.getInt(0) == 0 ? 2 : 3;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Takes the advice out of the inbox and out of the pop-up candidates for good: like
	 * markAdviceDeleted, its id stays known, so a pull does not fetch it again.
	 */
	public synchronized void removeAdvice(int id)
	{
		markAdviceDeleted(id);
	}

	public synchronized void deleteAdvicesForPackage(String packageName)
	{
		db().delete("advices", "packageName = ?", args(packageName));
	}

	public synchronized void markAsRead(int id)
	{
		update("advices", "isRead", 1, "id = ?", id);
	}

	public synchronized void markRead(int id)
	{
		markAsRead(id);
	}

	/**
	 * Hides the advice from the inbox; its id stays known, so a pull does not fetch it again.
	 */
	public synchronized void markAdviceDeleted(int id)
	{
		update("advices", "deleted", 1, "id = ?", id);
	}

	public synchronized void updateStars(int id, int stars)
	{
		update("advices", "stars", stars, "id = ?", id);
	}

	public synchronized void updateStarState(int id, int stars)
	{
		updateStars(id, stars);
	}

	public synchronized void updateStatus(int id, int stars)
	{
		updateStars(id, stars);
	}

	/**
	 * Package names of the installed apps, passed to the app recommendations.
	 */
	public synchronized ArrayList<String> getTags()
	{
		ArrayList<String> tags = new ArrayList<String>();
		Cursor c = db().query("apps", new String[] { "packageName" }, null, null, null, null, null);
		try
		{
			while (c.moveToNext())
				tags.add(c.getString(0));
		}
		finally
		{
			c.close();
		}
		return tags;
	}

	// ---- coupons ----

	public synchronized void saveCoupon(Coupon coupon)
	{
		ContentValues values = new ContentValues();
		values.put("id", coupon.getId());
		values.put("packageName", coupon.getPackageName());
		values.put("isRead", coupon.getIsRead());
		values.put("status", coupon.getStatus());
		values.put("state", 0);
		values.put("popUpCount", 0);
		values.put("arrival", System.currentTimeMillis());
		values.put("data", gson.toJson(coupon));
		db().insertWithOnConflict("coupons", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void addCoupon(Coupon coupon)
	{
		saveCoupon(coupon);
	}

	private LinkedHashMap<Integer, Coupon> queryCoupons(String where, String[] whereArgs)
	{
		LinkedHashMap<Integer, Coupon> coupons = new LinkedHashMap<Integer, Coupon>();
		Cursor c = db().query("coupons", new String[] { "data", "isRead", "status" }, where, whereArgs, null, null, "arrival DESC");
		try
		{
			while (c.moveToNext())
			{
				Coupon coupon = gson.fromJson(c.getString(0), Coupon.class);
				coupon.setIsRead(c.getInt(1));
				coupon.setStatus(c.getInt(2));
				coupons.put(coupon.getId(), coupon);
			}
		}
		finally
		{
			c.close();
		}
		return coupons;
	}

	/**
	 * The stored coupons by id, newest first, leaving out those the user dismissed.
	 */
	public synchronized HashMap<Integer, Coupon> getCoupons()
	{
		return queryCoupons("state = 0", null);
	}

	public synchronized Coupon getCoupon(int id)
	{
		return queryCoupons("id = ?", args(id)).get(id);
	}

	/**
	 * Ids of the coupons for the package (at the given version) not dismissed and shown fewer
	 * than frequency times (any number when frequency is 0 or less), newest first.
	 */
	public synchronized List<Integer> getCouponIds(String packageName, String version, int frequency)
	{
		List<Integer> ids = new ArrayList<Integer>();
		LinkedHashMap<Integer, Coupon> coupons = frequency > 0
				? queryCoupons("state = 0 AND popUpCount < ?", args(frequency)) : queryCoupons("state = 0", null);
		for (Coupon coupon : coupons.values())
		{
			boolean match = packageName.equals(coupon.getPackageName());
			if (coupon.getApplications() != null)
			{
				for (Applications app : coupon.getApplications())
					match |= packageName.equals(app.getPackageName());
			}
			if (coupon.getApplicationVersions() != null && !coupon.getApplicationVersions().isEmpty())
				match &= matchesVersion(coupon.getApplicationVersions(), packageName, version);
			if (match)
				ids.add(coupon.getId());
		}
		return ids;
	}

	/**
	 * Sets the pop-up count that getCouponIds compares with the frequency, for every coupon.
	 */
	public synchronized void updateCouponPopUp(int popUpCount)
	{
		update("coupons", "popUpCount", popUpCount, null);
	}

	public synchronized void removeCoupon(int id)
	{
		db().delete("coupons", "id = ?", args(id));
	}

	public synchronized void markCouponAsRead(int id)
	{
		update("coupons", "isRead", 1, "id = ?", id);
	}

	public synchronized void updateCouponStatus(int id, int status)
	{
		update("coupons", "status", status, "id = ?", id);
	}

	/**
	 * State 1 marks the coupon dismissed by the user.
	 */
	public synchronized void setCouponState(int id, int state)
	{
		update("coupons", "state", state, "id = ?", id);
	}

	// ---- notification counts ----

	/**
	 * Counts one more notification for the package and records its time.
	 */
	public synchronized void addNotification(String packageName)
	{
		int count = getNotificationCount(packageName);
		ContentValues values = new ContentValues();
		values.put("packageName", packageName);
		values.put("count", count + 1);
		values.put("time", System.currentTimeMillis());
		db().insertWithOnConflict("notifications", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized int getNotificationCount(String packageName)
	{
		Cursor c = db().query("notifications", new String[] { "count" }, "packageName = ?", args(packageName), null, null, null);
		try
		{
			return c.moveToFirst() ? c.getInt(0) : 0;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Time of the package's last notification in ms, 0 if there was none.
	 */
	public synchronized long getLastNotifiedTime(String packageName)
	{
		Cursor c = db().query("notifications", new String[] { "time" }, "packageName = ?", args(packageName), null, null, null);
		try
		{
			return c.moveToFirst() ? c.getLong(0) : 0L;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Sets the count of every package, keeping the times.
	 */
	public synchronized void setNotificationCounts(int count)
	{
		update("notifications", "count", count, null);
	}

	// ---- advice ids notified per app ----

	/**
	 * Ids of the notified advices not yet read or removed; their number is the badge count.
	 */
	public synchronized List<Integer> getAppIds()
	{
		List<Integer> ids = new ArrayList<Integer>();
		Cursor c = db().query("app_ids", new String[] { "adviceId" }, "active = 1", null, null, null, "time DESC");
		try
		{
			while (c.moveToNext())
				ids.add(c.getInt(0));
		}
		finally
		{
			c.close();
		}
		return ids;
	}

	public synchronized void addAppId(String packageName, int adviceId)
	{
		ContentValues values = new ContentValues();
		values.put("packageName", packageName);
		values.put("adviceId", adviceId);
		values.put("active", 1);
		values.put("time", System.currentTimeMillis());
		db().insertWithOnConflict("app_ids", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized boolean isAppFlagged(String packageName)
	{
		return getAppValue(packageName) != -1;
	}

	/**
	 * The last advice id notified for the package and not yet read, or -1.
	 */
	public synchronized Integer getAppValue(String packageName)
	{
		Cursor c = db().query("app_ids", new String[] { "adviceId" }, "packageName = ? AND active = 1", args(packageName),
				null, null, "time DESC");
		try
		{
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Records that the advice notified for the package was read or acted on, so it leaves the
	 * badge count.
	 */
	public synchronized void storeAppValue(String packageName, int adviceId)
	{
		update("app_ids", "active", 0, "packageName = ? AND adviceId = ?", packageName, adviceId);
	}

	// ---- installed apps ----

	private ContentValues appValues(SyncData data)
	{
		ContentValues values = new ContentValues();
		values.put("packageName", data.getPackageName());
		values.put("appName", data.getAppName());
		values.put("developer", data.getDeveloper());
		values.put("hashCode", data.getHashCode());
		values.put("size", data.getSize());
		values.put("version", data.getVersion());
		values.put("version_code", data.getVersion_code());
		values.put("isSync", data.getIsSync());
		return values;
	}

	/**
	 * Stores the snapshot of the installed apps and marks the app info saved.
	 */
	public synchronized void saveSyncData(ArrayList<SyncData> list)
	{
		for (SyncData data : list)
			db().insertWithOnConflict("apps", null, appValues(data), SQLiteDatabase.CONFLICT_REPLACE);
		PreferenceStorage.getInstance(context).setAppInfoSaved(true);
	}

	public synchronized void syncApplicationData(SyncData data)
	{
		db().insertWithOnConflict("apps", null, appValues(data), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The apps not uploaded yet.
	 */
	public synchronized List<Application> getAppList()
	{
		List<Application> apps = new ArrayList<Application>();
		Cursor c = db().query("apps", new String[] { "packageName", "appName", "developer", "hashCode", "size", "version",
				"version_code" }, "isSync = 0", null, null, null, null);
		try
		{
			while (c.moveToNext())
			{
				Application app = new Application(c.getString(0));
				app.appName = c.getString(1);
				app.developer = c.getString(2);
				app.hashCode = c.getString(3);
				app.size = c.getString(4);
				app.version = c.getString(5);
				app.version_code = c.getString(6);
				apps.add(app);
			}
		}
		finally
		{
			c.close();
		}
		return apps;
	}

	/**
	 * Sets the upload state of the stored apps in the list.
	 */
	public synchronized void saveApps(List<Application> apps, int synced)
	{
		for (Application app : apps)
			update("apps", "isSync", synced, "packageName = ?", app.getPackageName());
	}

	/**
	 * Stores the apps in the list (adding those not stored yet) with the given upload state.
	 */
	public synchronized void addApplications(List<Application> apps, int synced)
	{
		for (Application app : apps)
		{
			ContentValues values = new ContentValues();
			values.put("packageName", app.packageName);
			values.put("appName", app.appName);
			values.put("developer", app.developer);
			values.put("hashCode", app.hashCode);
			values.put("size", app.size);
			values.put("version", app.version);
			values.put("version_code", app.version_code);
			values.put("isSync", synced);
			db().insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Drops the stored app with this package and upload state.
	 */
	public synchronized void removeApplication(String packageName, int synced)
	{
		db().delete("apps", "packageName = ? AND isSync = ?", args(packageName, synced));
	}

	// ---- search history and action log ----

	public synchronized void addToSearchHistory(String term)
	{
		ContentValues values = new ContentValues();
		values.put("term", term);
		values.put("time", System.currentTimeMillis());
		db().insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized boolean isInSearchHistory(String term)
	{
		Cursor c = db().query("search_history", new String[] { "term" }, "term = ?", args(term), null, null, null);
		try
		{
			return c.moveToFirst();
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Search terms, newest first.
	 */
	public synchronized Collection<String> getSearchHistory()
	{
		List<String> terms = new ArrayList<String>();
		Cursor c = db().query("search_history", new String[] { "term" }, null, null, null, null, "time DESC");
		try
		{
			while (c.moveToNext())
				terms.add(c.getString(0));
		}
		finally
		{
			c.close();
		}
		return terms;
	}

	private void logAction(String kind, String packageName, String channel, int adviceId, int type, String extra, String tag)
	{
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("packageName", packageName);
		values.put("channel", channel);
		values.put("adviceId", adviceId);
		values.put("type", type);
		values.put("extra", extra);
		values.put("tag", tag);
		values.put("time", System.currentTimeMillis());
		db().insert("actions", null, values);
	}

	public synchronized void addCampaignRecord(String packageName, String channel, int adviceId, int type, String extra, String tag)
	{
		logAction("campaign", packageName, channel, adviceId, type, extra, tag);
	}

	public synchronized void recordAction(String packageName, String channel, int adviceId, int type, String extra, String tag)
	{
		logAction("action", packageName, channel, adviceId, type, extra, tag);
	}

	public synchronized void logAppClick(String packageName, String adviceType, int adviceId, int type, String extraTracking, String appTap)
	{
		logAction("click", packageName, adviceType, adviceId, type, extraTracking, appTap);
	}
}
