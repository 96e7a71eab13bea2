package com.zenrivio.notificationtray.callback;

/**
 * Callback
 */
public interface ProgressCallback {

	/**
	 * Notifies the progress
	 * @param current The current progress
	 * @param total The total progress
	 */
	public void onProgress(int current, int total);
}
