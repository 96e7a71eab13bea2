package elmetor.analytics.api.constants;

/**
 * Config key whose value names the string resource to read.
 */
public enum Keys$AppsFlyerKeys {
	DEV_KEY("appsflyer_dev_key");
	public String value;
	private Keys$AppsFlyerKeys(String value) {
		this.value = value;
	}

}
