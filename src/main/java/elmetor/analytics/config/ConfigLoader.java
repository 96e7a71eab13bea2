/*
 * Loads analytics settings from the app's string resources into one process-wide AnalyticsConfig.
 * init must run first, as Analytics.initialize does: it keeps the context, reads every known key
 * by resource name and adds a debug flag. getConfig returns null until then, and TrackerRegistry
 * reads the config from here.
 */
package elmetor.analytics.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;

import elmetor.analytics.api.constants.Keys;

public class ConfigLoader {

	private static ConfigLoader instance = null;
	private AnalyticsConfig config =null;
	public static ConfigLoader getInstance() {
		if (instance == null) {
			synchronized (ConfigLoader.class) {
				if (instance == null)
					instance = new ConfigLoader();
			}
		}
		return instance;
	}
	private Context context ;
	private ConfigLoader() {

	}

	/**
	 * getIdentifier searches the app's own package by name and returns 0 when no resource of that
	 * name and type exists.
	 */
	private int getResourceId(String resourceName, String type) {
		String pkgName = context.getPackageName();
		return context.getResources().getIdentifier(resourceName, type, pkgName);
	}

	/**
	 * Returns null when the id is 0 or the lookup throws NotFoundException, so a missing setting
	 * is passed to config.put as null.
	 */
	private String readString(String key) {
		String value = null;
		try {
			int resource_id = getResourceId(key, "string");
			if (resource_id != 0) {
				value = context.getString(resource_id);
			}
		} catch (Resources.NotFoundException e) {

		}
		return value;
	}

	/**
	 * Each key doubles as its resource name, so a new setting needs a matching string resource and
	 * a line here.
	 */
	private AnalyticsConfig buildConfig()
	{
		
		AnalyticsConfig config = new AnalyticsConfig();	
		config.put(Keys.GA_CONFIG_TRACKING_ID.value, readString(Keys.GA_CONFIG_TRACKING_ID.value));
		config.put(Keys.GA_CONFIG_APP_NAME.value , readString(Keys.GA_CONFIG_APP_NAME.value));
		config.put(Keys.GA_CONFIG_APP_VERSION.value , readString(Keys.GA_CONFIG_APP_VERSION.value ));
		config.put(Keys.GA_CONFIG_LOG_LEVEL.value ,readString(Keys.GA_CONFIG_LOG_LEVEL.value));
		config.put(Keys.GA_CONFIG_DISPATCH_PERIOD.value ,readString(Keys.GA_CONFIG_DISPATCH_PERIOD.value));
		config.put(Keys.GA_CONFIG_SAMPLE_FREQUENCY.value ,readString(Keys.GA_CONFIG_SAMPLE_FREQUENCY.value));
		config.put(Keys.GA_CONFIG_AUTO_ACTIVITY_TRACKING.value ,readString(Keys.GA_CONFIG_AUTO_ACTIVITY_TRACKING.value));
		config.put(Keys.GA_CONFIG_ANONYMIZE_IP.value ,readString(Keys.GA_CONFIG_ANONYMIZE_IP.value));
		
		config.put(Keys.GA_CONFIG_REPORT_UNCAUGHT_EXCEPTIONS.value ,readString(Keys.GA_CONFIG_REPORT_UNCAUGHT_EXCEPTIONS.value));
		config.put(Keys.GA_CONFIG_SESSION_TIMEOUT.value ,readString(Keys.GA_CONFIG_SESSION_TIMEOUT.value));
		config.put(Keys.GA_CONFIG_DRY_RUN.value ,readString(Keys.GA_CONFIG_DRY_RUN.value));
		
		config.put(Keys.GA_CONFIG_APP_LEVEL_OPT_OUT.value ,readString(Keys.GA_CONFIG_APP_LEVEL_OPT_OUT.value));
		config.put(Keys.CspKeys.CSP_KEY_APP_ID.value ,readString(Keys.CspKeys.CSP_KEY_APP_ID.value));
		config.put(Keys.CspKeys.CSP_KEY_EVENT_TYPE.value ,readString(Keys.CspKeys.CSP_KEY_EVENT_TYPE.value));
		config.put(Keys.AppsFlyerKeys.DEV_KEY.value, readString(Keys.AppsFlyerKeys.DEV_KEY.value));
		
		return config;
	}
	
	public void init(Context context)
	{
		// A null context leaves any earlier context and config in place; a later call with a
		// context rebuilds the config from scratch.
		if(context !=null)
		{
			this.context = context;
			config = instance.buildConfig();
			// The flag must be added after buildConfig, since it goes into the new config object;
			// flags with the FLAG_DEBUGGABLE bit set give a nonzero AND, stored as "true".
			boolean isDebuggable =  ( 0 != ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
			config.put(Keys.CONFIG_APPLICATION_DEBUG.value, Boolean.toString(isDebuggable));
		}
	}
	
	public AnalyticsConfig getConfig()
	{
		return config;
	}
}
