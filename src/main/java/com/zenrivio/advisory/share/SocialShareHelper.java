package com.zenrivio.advisory.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.zenrivio.advisory.R;
import com.zenrivio.debug.DebugLog;

/**
 * Class :- Social Share helper class Support whats APP.
 * 
 */

public class SocialShareHelper {
	/**
	 * Checks if is package installed.
	 *
	 * @param packagename the packagename
	 * @param context the context
	 * @return true, if is package installed
	 */
	private boolean isPackageInstalled(String packagename, Context context) {

		// Only NameNotFoundException counts as absent; any other failure propagates to the caller.
		PackageManager pm = context.getPackageManager();
		boolean isExist = true;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			isExist = false;
		}
		return isExist;

	}

	/**
	 * Google share.
	 *
	 * @param activity the activity
	 * @param link the link
	 */
	public void shareViaGooglePlus(Activity activity, String link) {
		try {
			Intent shareIntent = new PlusShare.Builder(activity)
					.setType("text/plain").setText(link).getIntent();

			// Request code 0; the result goes to the calling activity's onActivityResult.
			activity.startActivityForResult(shareIntent, 0);
		} catch (Exception e) {
			DebugLog.error("ShareAdvice", "Exception googlePlusShare " + e);
		}
	}

	/**
	 * Share whats app.
	 *
	 * @param context the context
	 * @param link the link
	 */
	public void shareViaWhatsApp(Context context, String link) {
		try {
			// This store page is used only when WhatsApp is not installed.
			Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en"));
			whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (isPackageInstalled("com.whatsapp", context) == true) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				// NEW_TASK is required because context may not be an Activity.
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setType("text/plain");
				// Pinning the package sends the text straight to WhatsApp without a chooser.
				sendIntent.setPackage("com.whatsapp");

				sendIntent.putExtra(Intent.EXTRA_TEXT, link);
				context.startActivity(sendIntent);
			} else {
				context.startActivity(whatsAppIntent);
			}
		} catch (Exception e) {
			DebugLog.error("ShareAdvice", "shareWhatsUp Exception " + e);
		}
	}

	/**
	 * Share twitter.
	 *
	 * @param context the context
	 * @param link the link
	 * @param packageName the package name
	 */
	public void shareViaTwitter(Context context, String link, String packageName) {
		try {
			boolean isPackageInstalled = false;
			Intent shareIntent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.twitter.android&hl=en"));
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The store page opens only when Twitter is not installed. An
			// ActivityNotFoundException from either launch shows a toast; other exceptions reach
			// the caller.
			if (isPackageInstalled("com.twitter.android", context) == true) {
				isPackageInstalled = true;
				Intent sendTweet = new Intent(Intent.ACTION_SEND);
				sendTweet.setType("text/plain");
				sendTweet.setPackage("com.twitter.android");
				sendTweet.putExtra(Intent.EXTRA_TEXT, link);
				sendTweet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sendTweet);				
			}
			if (!isPackageInstalled) {
				context.startActivity(shareIntent);
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Share mail.
	 *
	 * @param context the context
	 * @param link the link
	 */
	public void shareViaGmail(Context context, String link) {
		try {
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("text/plain");
			// Pinned to the Gmail app; if it is missing, the launch fails and is only logged.
			email.setPackage("com.google.android.gm");
			String appName=context.getResources().getString(R.string.app_name);
			String subject = "Great app - "+appName;			
			email.putExtra(Intent.EXTRA_SUBJECT, subject);			
			email.putExtra(Intent.EXTRA_TEXT, link);		
			email.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(email);
		} catch (Exception e) {
			DebugLog.error("ShareAdvice", "shareGmail Exception " + e);
		}
	}

	/**
	 * This is for showing the dialog for the user to select application for
	 * sharing the advices.
	 *
	 * @param context the context
	 * @param link the link
	 * @param appName the app name
	 */
	public void shareViaGenericIntent(Context context, String link, String appName) {
		try {
			// No target package is set, so the system resolves the send among all apps that accept
			// plain text.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			String appname = context.getResources().getString(R.string.app_name);
			String subject = (appname)+ ": Advice on " + appName; 
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
			// add the link to share
			shareIntent.putExtra(Intent.EXTRA_TEXT, link);
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);			
			// Started from the application context, which the NEW_TASK flag allows.
			context.getApplicationContext().startActivity(shareIntent);
		} catch (Exception e) {
			DebugLog.error("ShareAdvice", "sahreAdivce Exception " + e);
		}
	}

}
