package elmetor.analytics.config;

import java.util.HashMap;

/**
 * Analytics configuration: config key names mapped to the values read from string resources.
 */
public class AnalyticsConfig extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;
}
