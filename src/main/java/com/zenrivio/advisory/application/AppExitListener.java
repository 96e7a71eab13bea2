/*
 * Callback that receives the package name of an app that has exited.
 */
package com.zenrivio.advisory.application;

public interface AppExitListener {
	public void onAppExited(String publisher);
}
