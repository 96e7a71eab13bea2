package elmetor.analytics.api.constants;

/**
 * Parameter key names for campaign fields.
 */
public enum Keys$Campaign {
		 CAMPAIGN_NAME("Campaign.Name"), 
		 CAMPAIGN_SOURCE("Campaign.Source"), 
		 CAMPAIGN_MEDIUM("Campaign.Medium"), 
		 CAMPAIGN_URL("Campaign.URL");
	
	
		public String value;

		private Keys$Campaign(String value) {
			this.value = value;
		}
	}
