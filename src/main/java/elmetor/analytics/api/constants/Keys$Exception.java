package elmetor.analytics.api.constants;

/**
 * Parameter key names for exception fields.
 */
public  enum Keys$Exception {

	
	DETAIL("Exception.Detail"),
	CRASH("Exception.Crash");
	
	
	public String value;
	private Keys$Exception(String value){
	this.value = value;
	}
	}
