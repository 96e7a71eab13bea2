/*
 * Callback for a changed setting; returning true stops ChangeNotifier's remaining listeners.
 */
package com.zenrivio.cloudscan.reporting;

public interface ChangeListener{
	public boolean onChanged(String name, String newValue);
}
