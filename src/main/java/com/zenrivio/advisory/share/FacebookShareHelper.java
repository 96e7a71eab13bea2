/*
 * Shares advice, or a caption and link, through the Facebook SDK share dialog, and falls back to
 * the Facebook app's store page when that dialog cannot be shown. The owning activity must forward
 * its lifecycle to this class. create builds the UiLifecycleHelper and must run before resume,
 * pause, saveState, handleActivityResult, destroy or a presented share, because all of them use
 * that helper. Each presented dialog is registered with the helper, so its outcome arrives later
 * through handleActivityResult, where errors are only logged.
 */
package com.zenrivio.advisory.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.debug.DebugLog;

public class FacebookShareHelper {

	private Activity activity;
	/**
	 * Null until create is called; the lifecycle methods and any presented share dialog
	 * dereference it.
	 */
	private UiLifecycleHelper lifecycleHelper;

	/**
	 * Instantiates a new facebook share helper.
	 *
	 * @param activity the activity
	 */
	public FacebookShareHelper(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Resume.
	 */
	public void resume() {
		lifecycleHelper.onResume();
	}

	/**
	 * Handle activity result.
	 *
	 * @param requestCode the request code
	 * @param resultCode the result code
	 * @param data the data
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			// Lets the SDK match the result to a tracked pending dialog call. Completion is
			// ignored, errors are only logged, and any exception thrown here is caught and logged
			// so it does not reach the activity.
			lifecycleHelper.onActivityResult(requestCode, resultCode, data,
					new FacebookDialog.Callback() {
						@Override
						public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
							DebugLog.error("FacebookSharig", "Error: " + error.toString());
						}

						@Override
						public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {							
						}
					});
		} catch (Exception e) {
			DebugLog.error("FacebookSharig", "Exception   " + e);
		}
	}

	/**
	 * Creates the lifecycle helper.
	 *
	 * @param activity the activity
	 * @param savedInstanceState the saved instance state
	 */
	public void create(Activity activity, Bundle savedInstanceState) {
		// Built from the activity passed here rather than the one stored by the constructor, and
		// with no session callback.
		lifecycleHelper = new UiLifecycleHelper(activity, null);
		lifecycleHelper.onCreate(savedInstanceState);
	}

	/**
	 * Save state.
	 *
	 * @param outState the out state
	 */
	public void saveState(Bundle outState) {
		lifecycleHelper.onSaveInstanceState(outState);
	}

	/**
	 * Share advice.
	 *
	 * @param advice the advice
	 */
	public void shareAdvice(Advice advice) {
		if (advice == null) {
			return;
		}
		String url = advice.getShortUrl();
		String link = "";
		String appName;
		int urlStartPos = url.indexOf("http");
		if (-1 != urlStartPos) {
			link = url.substring(urlStartPos);
		}

		String packageName = advice.getPackageName();
		appName = null;
		PackageManager PM = activity.getPackageManager();
		// Looks up the advised package's label to use as the dialog name; if that package is not
		// installed, the exception is printed and the name stays null.
		try {
			ApplicationInfo appln = PM.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			appName = PM.getApplicationLabel(appln).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// When the share dialog cannot be presented, the user is sent to the Facebook app's store
		// listing in a new task instead.
		if (FacebookDialog.canPresentShareDialog(activity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			String appname=activity.getApplicationContext().getResources().getString(R.string.app_name);			
			FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(activity);
			builder.setLink(link);
			builder.setCaption(advice.getSummary());
			builder.setApplicationName(appname);
			builder.setDescription("");
			builder.setName(appName);
			FacebookDialog fbShareDialog = builder.build();
			// Tracking the pending call lets handleActivityResult route this dialog's result back
			// through the lifecycle helper.
			lifecycleHelper.trackPendingDialogCall(fbShareDialog.present());
		} else {
			// open the Facebook app's play store page.
			Intent browserUrl = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana&hl=en"));
			browserUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(browserUrl);
		}
	}

	/**
	 * Follows the same flow as shareAdvice but uses a caller-supplied caption and an empty name;
	 * url must not be null, because indexOf is called on it.
	 */
	public void shareCaptionAndLink(String caption, String url) {
		String link = "";
		int urlStartPos = url.indexOf("http");
		if (-1 != urlStartPos) {
			link = url.substring(urlStartPos);
		}
		if (FacebookDialog.canPresentShareDialog(activity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			String appName = activity.getApplicationContext().getResources().getString(R.string.app_name);
			FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(activity);
			builder.setLink(link);
			builder.setCaption(caption);
			builder.setApplicationName(appName);
			builder.setDescription("");
			builder.setName("");
			FacebookDialog fbShareDialog = builder.build();
			lifecycleHelper.trackPendingDialogCall(fbShareDialog.present());
		} else {
			// open the Facebook app's play store page.
			Intent browserUrl = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana&hl=en"));
			browserUrl.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(browserUrl);
		}
	}

	/**
	 * Pause.
	 */
	public void pause() {
		lifecycleHelper.onPause();
	}

	/**
	 * Destroy.
	 */
	public void destroy() {
		lifecycleHelper.onDestroy();
	}
}
