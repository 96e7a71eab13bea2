package app.tap;

/**
 * One entry from the apps or extra array. Strings default to empty, and rating and minInstalls
 * default to 0, so fields missing from the JSON read as those values.
 */
public class AppTapApp{
	
	/**
	 * Stays 0 when minInstalls is missing, empty or not a whole number.
	 */
	private long minInstalls = 0;
	/**
	 * @return the minInstalls
	 */
	public long getMinInstalls() {
		return minInstalls;
	}
	/**
	 * @param id the rating to set
	 */
	public void setRating(int id) {
		// Although the parameter is named id, this sets rating.
		this.rating = id;
	} 
	/**
	 * @param minInstalls the minInstalls to set
	 */
	public void setMinInstalls(long minInstalls) {
		this.minInstalls = minInstalls;
	}	
	
	
	private String imageLink = new String("");
	private String trackingLink = new String(""); 
	private String price = new String(""); 
	private String tagLine = new String(""); 
	private String vendor = new String(""); 
	private int rating = 0 ;
	private String id = new String(""); 
	private String shortTitle = new String(""); 
	private String title = new String(""); 
	private String category = new String(""); 
	
	/**
	 * @param imageLink the imageLink to set
	 */
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	/**
	 * @return the imageLink
	 */
	public String getImageLink() {
		return this.imageLink;
	}
	/**
	 * @param trackingLink the trackingLink to set
	 */
	public void setTrackingLink(String trackingLink) {
		this.trackingLink = trackingLink;
	}
	/**
	 * @return the trackingLink
	 */
	public String getTrackingLink() {
		return this.trackingLink;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return this.price;
	}
	/**
	 * @param tagLine the tagLine to set
	 */
	public void setTagLine(String  tagLine) {
		this.tagLine =  tagLine;
	}
	/**
	 * @return the tagLine
	 */
	public String getTagLine() {
		return this.tagLine;
	}
	/**
	 * @param vendor the vendor to set
	 */
	public void setVendor(String  vendor) {
		this.vendor =  vendor;
	}
	/**
	 * @return the vendor
	 */
	public String getVendor() {
		return this.vendor;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}
	/**
	 * @param shortTitle the shortTitle to set
	 */
	public void setShortTitle(String  shortTitle) {
		this.shortTitle =  shortTitle;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return this.title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String  title) {
		this.title =  title;
	}
	/**
	 * @param category the category to set
	 */
	public void setCategory(String  category) {
		this.category =  category; 
	}

	public String getCategory() {
		return this.category;
	}
	 
	

}
