/*
 * Holds the fixed strings the analytics code uses by name, each constant keeping its text in a
 * public value field set by its constructor. Top-level constants hold labels such as Type and
 * Screen, lifecycle texts, and the names of Android string resources that ConfigLoader reads into
 * the config. Nested enums group further names by topic, such as campaign, event, timing and
 * product fields, tag prefixes and log messages.
 */
package elmetor.analytics.api.constants;

public enum Keys {
	TYPE("Type"), UNIQUE_IDENTIFIER("Name"), SCREEN("Screen"), 
	FEATURE("Feature"), 
	TRIGGER("Trigger"),
	USER_IDENTIFIER("UserIdentifier"), 
	STRING_LIFECYCLE("Lifecycle"), 
	STRING_FIRST_LAUNCH("First Launch"), 
	STRING_EULA_ACCEPTED("EULA Accepted"), 
	STRING_READY_FOR_USE("Ready For Use"), 
	STRING_REGISTERED("Registered"), 
	/**
	 * This key is not read from resources: ConfigLoader.init stores "true" or "false" under it,
	 * based on whether the app is debuggable.
	 */
	CONFIG_APPLICATION_DEBUG("application_debug"), 
	/**
	 * Each GA_CONFIG value from here to the end of the list is both a string resource name and a
	 * config key, and buildConfig reads all twelve.
	 */
	GA_CONFIG_TRACKING_ID("ga_trackingId"), 
	GA_CONFIG_APP_NAME("ga_appName"), 
	GA_CONFIG_APP_VERSION("ga_appVersion"), 
	GA_CONFIG_LOG_LEVEL("ga_logLevel"), 
	GA_CONFIG_DISPATCH_PERIOD("ga_dispatchPeriod"), 
	GA_CONFIG_SAMPLE_FREQUENCY("ga_sampleFrequency"), 
	GA_CONFIG_AUTO_ACTIVITY_TRACKING("ga_autoActivityTracking"), 
	GA_CONFIG_ANONYMIZE_IP("ga_anonymizeIp"), 
	GA_CONFIG_REPORT_UNCAUGHT_EXCEPTIONS("ga_reportUncaughtExceptions"), 
	GA_CONFIG_SESSION_TIMEOUT("ga_sessionTimeout"), 
	GA_CONFIG_DRY_RUN("ga_dryRun"), 
	GA_CONFIG_APP_LEVEL_OPT_OUT("ga_app_level_opt_out");

	/**
	 * Callers read value directly; toString() still gives the constant's name, e.g. "TYPE" rather
	 * than "Type".
	 */
	public String value;
	private Keys(String value) {
		this.value = value;
	}

	/**
	 * The dev key is read from a string resource of this name into the config, as the GA keys are.
	 */
	public static enum AppsFlyerKeys {
		DEV_KEY("appsflyer_dev_key");
		public String value;
		private AppsFlyerKeys(String value) {
			this.value = value;
		}

	}

	public static enum AutomationLoggingTag {
		BEFORE_TRANSFORMATION_TAG("before::"), AFTER_TRANSFORMATION_TAG("after::");
		public String value;

		private AutomationLoggingTag(String value) {
			this.value = value;
		}
	}

	public static enum Campaign {
			 CAMPAIGN_NAME("Campaign.Name"), 
			 CAMPAIGN_SOURCE("Campaign.Source"), 
			 CAMPAIGN_MEDIUM("Campaign.Medium"), 
			 CAMPAIGN_URL("Campaign.URL");
	
	
			public String value;

			private Campaign(String value) {
				this.value = value;
			}
		}

	/**
	 * Both names are read from string resources into the config by buildConfig.
	 */
	public static enum CspKeys {
		CSP_KEY_APP_ID("csp_appid"),
		CSP_KEY_EVENT_TYPE("csp_event_type");

		public String value;
		private CspKeys(String value) {
			this.value = value;
		}

	}

	public static enum Engagement {

	    INTERACTIVE("Engagement.Interactive"),
	    DESIRED("Engagement.Desired"),
	    USER_INITIATED("Engagement.UserInitiated");

	    public String value;
	    private Engagement(String value){
	        this.value = value;
	    }
	}

	/**
	 * Names in these nested enums follow the form topic, dot, field, e.g. Event.Category.
	 */
	public static enum Event {

	    CATEGORY(  "Event.Category"),
	    ACTION( "Event.Action"),
	    LABEL("Event.Label"),
	    VALUE("Event.Value");

	    public String value;
	    private Event(String value){
	        this.value = value;
	    }
	}

	public static enum Exception {

	
		DETAIL("Exception.Detail"),
		CRASH("Exception.Crash");
	
	
		public String value;
		private Exception(String value){
		this.value = value;
		}
		}

	public static enum LibraryConstants {

	    LIFECYCLE_LAUNCH("lifecycle_launch"),
	    LAUNCH("Launch"),
	    GENERAL("General");

	    public String value;
	    private LibraryConstants(String value){
	        this.value = value;
	    }
	}

	/**
	 * Fixed log texts for a missing tracker ID and for config strings that fail to parse as a long
	 * session timeout, a double sample frequency or an integer dispatch period.
	 */
	public static enum LibraryMessages {
	
		LOG_MSG_TRACKER_ID_MISSING("Mandatory field TrackerId is missing for Google Analytic API"),
		LOG_MSG_SESSION_TIMEOUT_PARSE_ERROR("NumberFormatException : Session Timeout Should be in long"),
		LOG_MSG_SAMPLE_FREQ_PARSE_ERROR("NumberFormatException : Sample Frequency should be in double format"),
		LOG_MSG_DISPATCHER_INTERVAL_PARSE_ERROR("Dispatcher interval period should be in integer");
	
		public String value;
	
		private LibraryMessages(String value){
		this.value = value;
		}
	
	

	}

	public static enum Product {

		PRODUCT_AFFILIATE("Product.Affiliate"),
		PRODUCT_PACKAGE("Product.Package"),
		PRODUCT_LICENSE("Product.License");
	
	
		public String value;
		private Product(String value){
		this.value = value;
		}

	}

	public static enum Timing {
	
		TIMING_CATEGORY("Timing.Category"),
		TIMING_VARIABLE("Timing.Variable"),
		TIMING_LABEL("Timing.Label"),
		TIMING_TIME("Timing.Time");
	
		public String value;
		private Timing(String value){
		this.value = value;
		}

	}
}
