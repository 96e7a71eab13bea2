/*
 * TypeToken subclass that captures GlobalPreference as a Type for Gson parsing in
 * loadGlobalPreference.
 */
package com.zenrivio.advisory.application;

import com.google.gson.reflect.TypeToken;
import com.zenrivio.advisory.advice.GlobalPreference;

class GlobalPreferenceType extends TypeToken<GlobalPreference> {
	final ApplicationManager manager;

	GlobalPreferenceType(ApplicationManager manager) {
		super();
		this.manager = manager;
	}
}
