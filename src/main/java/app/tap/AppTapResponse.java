package app.tap;

import java.util.ArrayList;

/**
 * Result of one AppTap fetch. Every field starts as an empty string or empty list, so a response
 * built without parsing has no apps instead of nulls.
 */
public class AppTapResponse {

    private String impressionId = new String(""); 
    private String uid = new String(""); 
    private String impressionUrl = new String(""); 
    private String requestId = new String(""); 
    private ArrayList<AppTapApp> apps = new ArrayList<AppTapApp>(); 
    private ArrayList<AppTapApp> extraApps = new ArrayList<AppTapApp>(); 
    
	/**
	 * @return the apps
	 */
	public ArrayList<AppTapApp> getApps() {
		// Returns the live list; the parser fills it through this getter.
		return apps;
	}
	
	/**
	 * @param impId the impId to set
	 */
	public void setImpressionId(String impId) {
		this.impressionId = impId;
	}
	/**
	 * @return the extraApps
	 */
	public ArrayList<AppTapApp> getExtraApps() {
		return extraApps;
	} 
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @param impUrl the impUrl to set
	 */
	public void setImpressionUrl(String impUrl) {
		this.impressionUrl = impUrl;
	}
	/**
	 * @param reqId the reqId to set
	 */
	public void setRequestId(String reqId) {
		this.requestId = reqId;
	}
    
	
    
}
