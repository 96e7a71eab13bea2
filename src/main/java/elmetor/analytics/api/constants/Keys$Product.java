package elmetor.analytics.api.constants;

/**
 * Parameter key names for product fields.
 */
public enum Keys$Product {

	PRODUCT_AFFILIATE("Product.Affiliate"),
	PRODUCT_PACKAGE("Product.Package"),
	PRODUCT_LICENSE("Product.License");
	
	
	public String value;
	private Keys$Product(String value){
	this.value = value;
	}

}
