package elmetor.analytics.api.constants;

/**
 * Parameter key names for timing fields.
 */
public enum Keys$Timing {
	
	TIMING_CATEGORY("Timing.Category"),
	TIMING_VARIABLE("Timing.Variable"),
	TIMING_LABEL("Timing.Label"),
	TIMING_TIME("Timing.Time");
	
	public String value;
	private Keys$Timing(String value){
	this.value = value;
	}

}
