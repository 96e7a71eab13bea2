package elmetor.analytics.api.constants;

/**
 * Hit parameter names that HitMapper sends in place of the tracker's own key names.
 */
public enum GAKeys {
	GA_HIT_TYPE("&t"),
	GA_UNIQUE_IDENTIFIER("&cd1"),
	GA_EVENT_SCREEN("&cd"),
	GA_EVENT_FEATURE("&cd2"),
	GA_TRIGGER("&cd3"),
	GA_USER_IDENTIFIER("&uid"),
	GA_NON_INTERACTIVE("&ni"),
	GA_INTERACTIVE("&cd4"),
	GA_DESIRED("&cd5"),
	GA_USER_INITIATED("&cd6"),
	GA_EVENT_CATEGORY("&ec"),
	GA_EVENT_ACTION("&ea"),
	GA_EVENT_LABEL("&el"),
	GA_EVENT_VALUE("&ev"),
	GA_EXCEPTION_DETAIL("&exd"),
	GA_EXCEPTION_CRASH("&exf"),
	GA_TIMING_CATEGORY("&utc"),
	GA_TIMING_VARIABLE("&utv"),
	GA_TIMING_LABEL("&utl"),
	GA_TIMING_TIME("&utt"),
	GA_CAMPAIGN_NAME("&cn"),
	GA_CAMPAIGN_SOURCE("&cs"),
	GA_CAMPAIGN_MEDIUM("&cm"),
	GA_PRODUCT_AFFILIATE("&cd7"),
	GA_PRODUCT_PACKAGE("&cd8"),
	GA_PRODUCT_LICENSE("&cd9"),
	GA_CONFIG_APPLICATION_DEBUG("&cd10");

	public String value;

	private GAKeys(String value) {
		this.value = value;
	}
}
