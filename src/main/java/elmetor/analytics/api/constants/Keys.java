package elmetor.analytics.api.constants;

/**
 * Event field names plus config keys, whose values are also string resource names.
 */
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
	 * Filled in from the debuggable flag, never read from resources.
	 */
	CONFIG_APPLICATION_DEBUG("application_debug"), 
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

	public String value;
	private Keys(String value) {
		this.value = value;
	}

}
