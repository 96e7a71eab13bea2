/*
 * Posts and cancels status-bar notifications: one that sends the user to the accessibility
 * settings, and custom-layout ones for advice and coupons that open MultiAdviceActivity.
 * showAdviceNotification and showCouponNotification choose a title and pass the item id to
 * showNotification. That id serves as both the PendingIntent request code and the notification id,
 * so a later call for the same id replaces the earlier notification. Every builder takes its
 * channel from channelId, which on API 26+ creates the shared "advice" channel first. A
 * comma-terminated package list in PreferenceStorage, checked against the last-notified time in
 * AdviceDatabase, tracks which packages were notified recently.
 */
package com.zenrivio.advisory.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import elmetor.analytics.api.facade.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows and cancels the status bar notifications for advice and coupons,
 * and keeps the list of recently notified packages.
 */
public class AdviceNotification {
	/**
	 * Tag passed as notifType to pick the extras and action of an advice notification. Its only
	 * requirement is that it differs from couponType.
	 */
	private static int adviceType = 200;
	private static int couponType = 201;

	/**
	 * Uses the fixed value 101 as both request code and notification id, which
	 * cancelAccessibilityNotification relies on. Repeated calls replace the one notification
	 * instead of stacking.
	 */
	public static void showAccessibilityNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		// on summary click to go to accessibilty setting screen
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		Notification notif;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId(context, nm));
		notif = builder.setContentTitle(context.getString(R.string.app_display_name))
				.setContentText(context.getString(R.string.notif_accessibility))
				.setTicker(context.getString(R.string.notif_accessibility))
				.setContentIntent(PendingIntent.getActivity(context, 101, intent, 0))
				.setSmallIcon(R.drawable.ic_notification_app_icon).setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true).build();
		nm.notify(101, notif);
	}

	/**
	 * From API 26 a notification shows only on a channel; all of these share one.
	 */
	private static String channelId(Context context, NotificationManager nm) {
		// Creating a channel whose id already exists only refreshes its name, and settings the
		// user has changed are kept, so it is fine to run this before every notify.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new android.app.NotificationChannel("advice",
					context.getString(R.string.app_display_name), NotificationManager.IMPORTANCE_HIGH));
		}
		return "advice";
	}

	/**
	 * notifId must be the id given to notify. For advice and coupons that is the item id.
	 */
	public static void cancelNotification(Context context, int notifId) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notifId);
	}

	/**
	 * The same content intent opens MultiAdviceActivity for both kinds. The notifType decides
	 * whether the extras carry adviceId, or couponId with couponPopUpMode, and whether the custom
	 * view gains the advice action button.
	 */
	@SuppressLint("NewApi")
	private static void showNotification(final Context context, int key, int severity, String pkgName, String title,
			String summary, int notifType, int popUpMode) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// intent to go into app
		Intent intent = new Intent(context, MultiAdviceActivity.class);
		if (notifType == adviceType) {
			intent.putExtra("adviceId", key);
		} else if (notifType == couponType) {
			intent.putExtra("couponId", key);
			intent.putExtra("couponPopUpMode", popUpMode);
			Log.d("AdviceNotification","popUpMode:"+popUpMode);
			Log.d("AdviceNotification","id:"+key);
		}
		// caller and topPackageName are set for both kinds, so the activity can tell it was opened
		// from a notification and for which app.
		intent.putExtra("caller", NotificationChannel.SystemNotification.name());
		intent.putExtra("topPackageName", pkgName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// The request code is key, so notifications with different ids get separate
		// PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an existing match for the
		// same key and target with the current ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Adaptive icons (API 26+) are not BitmapDrawables, so those are drawn into a bitmap. An app
		// without an icon (or no longer installed) gets the default one.
		Drawable icon = Utility.getAppIcon(context, pkgName);
		if (icon == null)
			icon = context.getPackageManager().getDefaultActivityIcon();
		BitmapDrawable image;
		if (icon instanceof BitmapDrawable) {
			image = (BitmapDrawable) icon;
		} else {
			// A drawable without an intrinsic size reports -1, and createBitmap rejects sizes
			// below 1, so such icons are drawn into a 1x1 bitmap.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
					Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
			image = new BitmapDrawable(context.getResources(), bitmap);
		}
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.advice_notif);
		contentView.setTextViewText(R.id.tv_title, title);
		// Shows a 12-hour clock with an AM/PM marker in the default locale; for example, 14:05
		// renders as "02:05 PM".
		contentView.setTextViewText(R.id.tv_time, new SimpleDateFormat("hh:mm a",Locale.getDefault()).format(new Date()));
		contentView.setTextViewText(R.id.tv_content, summary);
		contentView.setImageViewBitmap(R.id.iv_app, image.getBitmap());
		// The coupon label is set first as the default. The advice branch overwrites it and wires
		// the go_to_inbox button to AppAdviceActivity.
		contentView.setTextViewText(R.id.action, "Go to coupon");
		
		if (notifType == adviceType) {
			contentView.setTextViewText(R.id.action, "Go to advice");
			Intent _intent1 = new Intent(context, AppAdviceActivity.class);
			_intent1.putExtra("adviceId", key);
			_intent1.putExtra("caller", NotificationChannel.SystemNotification.name());
			_intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Shares request code key with contentIntent but targets another component, so the two
			// PendingIntents stay distinct. With flags 0, an existing match is returned with its
			// old extras.
			PendingIntent contentIntent1 = PendingIntent.getActivity(context, key, _intent1, 0);
			contentView.setOnClickPendingIntent(R.id.go_to_inbox, contentIntent1);
		}
		
		// Severity 10 shows the high icon, 5 the normal one, and anything else the low one. Both
		// public callers pass 0, so their notifications get the low icon.
		if(severity == 10)
			contentView.setImageViewResource(R.id.iv_icon, R.drawable.apa_severity_icon_high);
		else if(severity == 5)
			contentView.setImageViewResource(R.id.iv_icon, R.drawable.apa_severity_icon_nor);
		else
			contentView.setImageViewResource(R.id.iv_icon, R.drawable.apa_severity_icon_low);
		
		// setContent supplies the collapsed layout. PRIORITY_HIGH matters below API 26, where the
		// channel importance does not apply.
		Notification notification = new NotificationCompat.Builder(context, channelId(context, nm)).setTicker(title)
				.setContentIntent(contentIntent).setContent(contentView)
				.setSmallIcon(R.drawable.apa_notification_icon)
				.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
				.setPriority(Notification.PRIORITY_HIGH).build();

		// The field exists only from API 16; setting it makes the expanded notification reuse the
		// same layout.
		if (Build.VERSION.SDK_INT >= 16)
			notification.bigContentView = contentView;
		nm.notify(key, notification);
		// Analytics: System notif UI load event
		Analytics.createTrackerById("SYS_NOTIF_UI_LOAD").setCategory(EVENT_TRACKING.SYS_NOTIF_UI_LOAD.category)
				.setAction(EVENT_TRACKING.SYS_NOTIF_UI_LOAD.action)
				.setLabel(String.format(EVENT_TRACKING.SYS_NOTIF_UI_LOAD.label, key))
				.setValue(EVENT_TRACKING.SYS_NOTIF_UI_LOAD.value).send();
		// Sends a screen-view hit in addition to the event above.
		Analytics.createTrackerByName(EVENT_TRACKING.SYS_NOTIF_UI_LOAD.screen).build().send();
	}

	/**
	 * The title is the app label of the advice's package, prefixed with the advice_notify_prefix
	 * string when withReminder is true. The same package supplies the icon.
	 */
	public static void showAdviceNotification(Context context, Advice advice, boolean withReminder) {
		String pkgName = advice.getPackageName();
		String appLabel = Utility.getAppLabel(context, pkgName);
		String title = appLabel;
		if (withReminder) {
			title = context.getString(R.string.advice_notify_prefix) + appLabel;
		}
		showNotification(context, advice.getId(), 0 , pkgName, title, advice.getSummary(), adviceType, 0);
	}

	/**
	 * topApp supplies the icon and the topPackageName extra, and its label is the fallback title
	 * when the product name is empty.
	 */
	public static void showCouponNotification(Context context, Coupon coupon, String topApp) {
		String title = coupon.getProduct();
		if (TextUtils.isEmpty(title)) // title can be empty
		{
			title = Utility.getAppLabel(context, topApp);
		} 

		showNotification(context, coupon.getId(), 0, topApp, title, coupon.getSummary(), couponType, coupon.getPopUpMode());
	}

	public static void cancelNotificationForPackage(Context context, String packageName) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the package name's hashCode, so this cancels only a notification that was
		// posted under that same value.
		int id = packageName.hashCode();
		nm.cancel(id);
	}

	public static void cancelAccessibilityNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(101);
	}

	/**
	 * The list stores each name followed by a comma, for example "a.b,c.d,". Adding a leading
	 * comma and wrapping the name in commas matches whole entries only: "c" is not found in
	 * ",a.b,c.d,". A name already in the list is not added twice.
	 */
	public static void addIgnoredPackage(Context context, String packageName) {
		PreferenceStorage storage = PreferenceStorage.getInstance(context);
		String packages = storage.getNewInstalledPackages();
		// A null or empty list starts again with just this entry.
		if (TextUtils.isEmpty(packages)) {
			storage.setNewInstalledPackages((packageName + ","));
		} else {
			if (!("," + packages).contains(("," + packageName + ","))) {
				packages = packages + packageName + ",";
				storage.setNewInstalledPackages(packages);
			}
		}
	}

	/**
	 * In ","+packages, the index of ",name," equals the entry's start in packages. For example,
	 * removing "b" from "a,b," finds index 2 and keeps "a,". Removing "a" takes the first branch
	 * and keeps "b,".
	 */
	public static void removeIgnoredPackage(Context context, String packageName) {
		PreferenceStorage storage = PreferenceStorage.getInstance(context);
		String packages = storage.getNewInstalledPackages();
		// Only a null list is skipped. An empty list simply fails the contains check.
		if (null != packages) {
			if (("," + packages).contains(("," + packageName + ","))) {
				int index = ("," + packages).indexOf("," + packageName + ",");
				if (index == 0) {
					packages = packages.substring(packageName.length() + 1);
				} else {
					packages = packages.substring(0, index) + packages.substring(index + packageName.length() + 1, packages.length());
				}
				storage.setNewInstalledPackages(packages);
			}
		}
	}

	/**
	 * Returns true only when the package is listed and was last notified under six whole hours
	 * ago. An older listed entry is removed from the list, and false is returned.
	 */
	public static boolean isRecentlyNotified(Context context, String packageName) {
		PreferenceStorage storage = PreferenceStorage.getInstance(context);
		String packages = storage.getNewInstalledPackages();
		boolean isIgnorePackage = false;
		if (null != packages) {
			if (("," + packages).contains(("," + packageName + ","))) {
				// do not consider it as ignored if it was notified more than 6 hrs ago 
				AdviceDatabase db = AdviceDatabase.getInstance(context);
				long currentTime = System.currentTimeMillis();
				long installedTime = db.getLastNotifiedTime(packageName);
				// Dividing by 3,600,000 ms yields whole hours despite the variable's name, and the
				// remainder is dropped.
				long minuteDiff = (currentTime - installedTime)/(1000*60*60);
				
				// For example, 5 h 59 min gives 5, so the package stays ignored. Exactly 6 h gives
				// 6, so it is removed.
				if (minuteDiff < 6) {
					isIgnorePackage = true;
				} else {
					// remove it from ignore list
					removeIgnoredPackage(context, packageName);
				}
			} else {
				isIgnorePackage = false;
			}
		}
		return isIgnorePackage;
	}
}
