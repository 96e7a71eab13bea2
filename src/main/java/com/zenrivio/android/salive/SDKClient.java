package com.zenrivio.android.salive;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.salive.SDKException.SDKFault;
import com.zenrivio.debug.DebugLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Static entry point. Every public call other than initialize needs a stored configuration first,
 * or it fails with SDK_NOT_INITIALIZED.
 */
public final class SDKClient {

	private static final String TAG = "SDKClient";
	private static Object lock = new Object();
	protected static AtomicReference<SDKConfiguration> configuration = new AtomicReference<SDKConfiguration>();

	protected static Context appContext;

	/**
	 * Queries the supplied URL and returns the SDK response.
	 * 
	 * @param urlString String
	 * @return SDKQueryResponse
	 * @throws SDKException
	 */
	public static SDKQueryResponse query(String urlString) throws SDKException {
		SDKQueryResponse response;
		try {
			// The check and the query both run under the lock, so concurrent queries run one at a
			// time and never overlap initialize.
			synchronized (lock) {
				if (configuration.get() == null) {
					throw new SDKException(SDKFault.SDK_NOT_INITIALIZED);
				}
				response = PolicyMerger.query(urlString);
			}
		} catch (SDKException se) {
			if(DebugLog.isLoggable(TAG, Log.ERROR)) {
				Logger.error("singleURLQuery failure: " + se.getFault(),se);
			}
			throw se;
		} catch (Exception e) {
			Logger.error("singleURLQuery unexpected failure.", e);
			throw new SDKException(SDKFault.UNEXPECTED_EXCEPTION, e);
		}
		return response;
	}

	// Verifies the SDK is configured, then starts the update and scheduler tasks.
	protected static void checkInitialized() throws SDKException {
		synchronized (lock) {
			if (configuration.get() == null) {
				throw new SDKException(SDKFault.SDK_NOT_INITIALIZED);
			}
		}
		UpdateManager.start();
		SchedulerStarter.start();
	}

	/**
	 * Must call before any use of the SDK. This step is necessary so the SDK
	 * knows the path to use for any required storage.
	 * 
	 * @param context
	 *            The Android context that can be used for file storage.
	 * @param fileName
	 *            The name of the SDK specific file inside the given context's
	 *            data folder.
	 * @throws SDKException
	 */
	public static void initialize(Context context, String fileName) throws SDKException {
		synchronized (lock) {
			// A second call fails rather than replacing the configuration.
			if (configuration.get() != null) {
				throw new SDKException(SDKFault.SDK_ALREADY_INITIALIZED);
			}
			if (context == null || fileName == null || fileName.length() == 0) {
				throw new SDKException(SDKFault.INVALID_PARAMETER);
			}
			// The stored path is fileName resolved under context.getFilesDir(). An empty fileName
			// is rejected above.
			File fullPathOfFilesDir = new File(context.getFilesDir(), fileName);
			// The configuration must be set before checkInitialized below, or its null check
			// throws. Java locks are reentrant, so its nested synchronized block does not
			// deadlock. The update and scheduler starts therefore run while this lock is held.
			configuration.set(new SDKConfiguration(fullPathOfFilesDir
					.getAbsolutePath(), context));
			appContext = context;
			QueryResponseCache.ensureInitialized();
			checkInitialized();
		}
	}
}
