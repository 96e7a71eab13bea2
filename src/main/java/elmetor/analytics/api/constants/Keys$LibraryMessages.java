package elmetor.analytics.api.constants;

/**
 * Log texts for a missing tracking id and for config values that cannot be parsed as numbers.
 */
public enum Keys$LibraryMessages {
	
	LOG_MSG_TRACKER_ID_MISSING("Mandatory field TrackerId is missing for Google Analytic API"),
	LOG_MSG_SESSION_TIMEOUT_PARSE_ERROR("NumberFormatException : Session Timeout Should be in long"),
	LOG_MSG_SAMPLE_FREQ_PARSE_ERROR("NumberFormatException : Sample Frequency should be in double format"),
	LOG_MSG_DISPATCHER_INTERVAL_PARSE_ERROR("Dispatcher interval period should be in integer");
	
	public String value;
	
	private Keys$LibraryMessages(String value){
	this.value = value;
	}
	
	

}
