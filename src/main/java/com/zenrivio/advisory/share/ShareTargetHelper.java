package com.zenrivio.advisory.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.zenrivio.advisory.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper Class for sharing.
 *
 */
public class ShareTargetHelper {
	/** The share image name. */
	private final String shareImageName = "share_link.png";
	
	/** The image mime type. */
	private final String imageMimeType = "image/*";

	/** The text mime type. */
	private final String textMimeType = "text/plain";

	/** The buffer size. */
	private final int bufferSize = 1024;

	/** The context. */
	private Context context = null;

	/**
	 * Instantiates a new share target helper.
	 *
	 * @param context the context
	 */
	public ShareTargetHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns a list of application packages that supports text sharing.
	 *
	 * @return the share targets
	 */
	public List<ResolveInfo> getShareTargets() {
		// Keeps only send targets whose package is listed in share_support_list, in the order the
		// package manager returns them.
		String[] package_names = context.getResources().getStringArray(R.array.share_support_list);
		List<ResolveInfo> resolveInfoList = new ArrayList<ResolveInfo>();

		PackageManager packageManager = context.getPackageManager();
		if (packageManager == null)
			return resolveInfoList;

		Intent shareIntent = new Intent(Intent.ACTION_SEND).setType(textMimeType);
		List<ResolveInfo> list = packageManager.queryIntentActivities(shareIntent, 0);

		for (ResolveInfo info : list) {
			String packageName = info.activityInfo.packageName;

			// break stops at the first match, so each activity is added once even if its package
			// is listed twice. A package with several send activities still gives several entries.
			for (String applicationId : package_names) {
				if (applicationId.equals(packageName)) {
					resolveInfoList.add(info);
					break;
				}
			}
		}

		return resolveInfoList;
	}

	/**
	 * Creates a intent for sharing the message with given activity info.
	 *
	 * @param activityInfo the activity info
	 * @param message the message
	 */
	public void shareToTarget(ActivityInfo activityInfo, String message) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setClassName(activityInfo.packageName, activityInfo.name);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setType(textMimeType);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title));
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);

		// check if the given package name supports image sharing & share
		// conditionally.
		if (supportsImageSharing(activityInfo.packageName)) {
			String path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator;
			String filName = path + shareImageName;
			filName = copyShareImageTo(filName);

			if (filName != null) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filName));

				shareIntent.setType(imageMimeType);
			}
		}

		context.startActivity(shareIntent);
	}

	/**
	 * Returns state for the given package name supports image sharing.
	 *
	 * @param packageName the package name of target
	 * @return the allowed state for package
	 */
	public boolean supportsImageSharing(String packageName) {
		boolean allowed = false;
		String[] packages = context.getResources().getStringArray(R.array.share_image_list);

		// Lookup given package against whitelisted packages.
		for (String appId : packages) {
			// Exact, case-sensitive match against share_image_list.
			if (appId.equals(packageName)) {
				allowed = true;
				break;
			}
		}

		return allowed;
	}

	/**
	 * This function copies the image for sharing the advise to the destination
	 * path specified.
	 *
	 * @param destPath the dest path
	 * @return the string
	 */
	public String copyShareImageTo(String destPath) {

		try {
			// mkdir creates only the last directory level and its result is ignored; if the folder
			// is missing, FileOutputStream below throws instead.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName());
			file.mkdir();
			InputStream in = context.getAssets().open(shareImageName);
			try {
				OutputStream out = new FileOutputStream(destPath);
				try {
					byte[] buffer = new byte[bufferSize];
					int read;
					// read returns -1 at end of stream; the loop stops on any count that is not positive.
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			destPath = null;
		}

		return destPath;
	}
}
