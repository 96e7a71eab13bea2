/*
 * Plain holder for one app's sync record: name, developer, hash, sync flag, package name, size,
 * version and version code, each with a getter and setter. ApplicationManager keeps these in the
 * synchronized syncDataList.
 */
package com.zenrivio.advisory.application;

public class SyncData 
{

	private String appName;
	private String developer;
	/**
	 * hashCode, isSync and packageName are public as well as having accessors. The hashCode field
	 * is a String and has nothing to do with Object.hashCode().
	 */
	public String hashCode;
	public int isSync;
	public String packageName;
	private String size;
	private String version;
	private String version_code;


	public String getAppName() {
		return appName;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getHashCode() {
		return hashCode;
	}

	public int getIsSync() {
		return isSync;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSize() {
		return size;
	}

	public String getVersion() {
		return version;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

}
