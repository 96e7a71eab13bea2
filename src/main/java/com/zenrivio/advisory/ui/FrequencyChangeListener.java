/*
 * Callback run after the alert frequency dialog saves a new choice.
 */
package com.zenrivio.advisory.ui;

public interface FrequencyChangeListener {
	void onFrequencyChanged();
}
