/*
 * Runs on the main thread and calls the web view's chrome client onHideCustomView, but only if a
 * client is set.
 */
package com.zenrivio.advisory.ui;

class HideCustomViewTask implements Runnable {
	final VideoEndJsBridge bridge;
	
	HideCustomViewTask(VideoEndJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {

		if (bridge.webView.chromeClient != null) {
			bridge.webView.chromeClient.onHideCustomView();
		}
	}
}
