package elmetor.analytics.api.constants;

/**
 * Prefixes for values logged before and after transformation.
 */
public enum Keys$AutomationLoggingTag {
	BEFORE_TRANSFORMATION_TAG("before::"), AFTER_TRANSFORMATION_TAG("after::");
	public String value;

	private Keys$AutomationLoggingTag(String value) {
		this.value = value;
	}
}
