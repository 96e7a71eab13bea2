package com.zenrivio.advisory.application;

/**
 * One installed application as it is uploaded to the backend. It carries the same values as the
 * SyncData row that AdviceDatabase keeps for the package.
 */
public class Application {

	String appName;
	String developer;
	String hashCode;
	String packageName;
	String size;
	String version;
	String version_code;

	public Application(SyncData data) {
		this.appName = data.getAppName();
		this.developer = data.getDeveloper();
		this.hashCode = data.getHashCode();
		this.packageName = data.getPackageName();
		this.size = data.getSize();
		this.version = data.getVersion();
		this.version_code = data.getVersion_code();
	}

	public Application(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
