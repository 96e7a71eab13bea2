package elmetor.analytics.api.constants;

/**
 * Config keys whose values name the string resources to read.
 */
public enum Keys$CspKeys {
	CSP_KEY_APP_ID("csp_appid"),
	CSP_KEY_EVENT_TYPE("csp_event_type");

	public String value;
	private Keys$CspKeys(String value) {
		this.value = value;
	}

}
