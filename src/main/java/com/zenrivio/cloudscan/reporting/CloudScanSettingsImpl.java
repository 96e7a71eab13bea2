/*
 * Typed settings view over a SettingsCache: each getter reads a named string value and parses it
 * as boolean, int or long, falling back to the caller's default when the key is absent, and each
 * setter writes the string form back. The cache is created in the constructor with this object as
 * owner, so a missing reputation store makes construction fail. Accepted writes are announced
 * through the listeners field, which SettingsCache calls directly.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.os.SystemClock;

class CloudScanSettingsImpl implements SettingsAccessor {
	private SettingsCache settingsCache;
	/**
	 * Package-visible so SettingsCache can notify it after a value actually changes.
	 */
	ChangeNotifier listeners = new ChangeNotifier();

	CloudScanSettingsImpl(Context context) {
		initCache(context);
	}

	@Override
	public boolean isActionReportMissed(boolean defaultValue) {
		return getBooleanSetting("sending_act_report_missed", defaultValue);
	}

	@Override
	public boolean isInfectionReportMissed(boolean defaultValue) {
		return getBooleanSetting("sending_infect_report_missed", defaultValue);
	}

	@Override
	public boolean isWifiOnlyEnabled(boolean defaultValue) {
		return getBooleanSetting("report_wifionly_enabled", defaultValue);
	}

	@Override
	public boolean isReportEnabled(boolean defaultValue) {
		return getBooleanSetting("report_enabled", defaultValue);
	}

	/**
	 * Writes the key that isActionReportMissed reads; setInfectionReportMissed writes the key
	 * isInfectionReportMissed reads.
	 */
	@Override
	public void setActionReportMissed(boolean active) {
		// Stored as "true" or "false", the only strings getBooleanSetting reads back; the cache
		// skips the write and the notification when its cached copy already matches.
		settingsCache.putValue("sending_act_report_missed",
				Boolean.toString(active));
	}

	@Override
	public void setInfectionReportMissed(boolean active) {
		settingsCache.putValue("sending_infect_report_missed",
				Boolean.toString(active));
	}

	@Override
	public long getSendTimeStart(long defaultValue) {
		return getLongSetting("default_send_time_start", defaultValue);
	}

	@Override
	public long getSendTimeEnd(long defaultValue) {
		return getLongSetting("default_send_time_end", defaultValue);
	}

	@Override
	public int getSendDay(int defaultValue) {
		return getIntSetting("send_day", defaultValue);
	}

	@Override
	public int getSendInterval(int defaultValue) {
		return getIntSetting("send_interval", defaultValue);
	}

	/**
	 * Writes the key that getSendTime reads.
	 */
	@Override
	public void setSendTime(long time) {
		settingsCache.putValue("send_time", Long.toString(time));
	}

	@Override
	public long getSendTime(long defaultValue) {
		return getLongSetting("send_time", defaultValue);
	}

	/**
	 * The server url and key go into ScanKey's serverUrl and serverKey fields. Either may be null
	 * when not stored.
	 */
	@Override
	public ScanKey getActionServerKey() {
		ScanKey key = new ScanKey();

		String url = settingsCache.getValue("s_action_server_url");
		key.serverUrl = url;

		String hash = settingsCache.getValue("s_action_server_key");
		key.serverKey = hash;

		return key;
	}

	/**
	 * Same shape as getActionServerKey, read from the infection url and key names.
	 */
	@Override
	public ScanKey getInfectionServerKey() {
		ScanKey key = new ScanKey();

		String url = settingsCache.getValue("s_infection_server_url");
		key.serverUrl = url;

		String hash = settingsCache.getValue("s_infection_server_key");
		key.serverKey = hash;

		return key;
	}

	String getLocale() {
		String locale = settingsCache.getValue("loc");
		// Absent values fall back to fixed defaults here, not to one the caller supplies: en_US
		// for the locale, "-1" for affId.
		if (locale == null) {
			locale = "en_US";
		}

		return locale;
	}

	public String getAffId() {
		String affId = settingsCache.getValue("affid");
		if (affId == null) {
			affId = "-1";
		}

		return affId;

	}

	boolean isNormImsi() {
		// Defaults to true when unset; setNormImsi can only store true, never false.
		return getBooleanSetting("norm_imsi", true);
	}

	void setNormImsi() {
		settingsCache.putValue("norm_imsi", Boolean.TRUE.toString());
	}

	void saveBootTime() {

		// Estimates the wall-clock instant of boot: e.g. a clock of 5,000,000 ms and 2,000,000 ms
		// since boot store 3,000,000.
		long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		settingsCache.putValue("boot_time", Long.toString(bootTime));
	}

	long getBootTime() {
		// -1 marks that no boot time has been saved yet.
		return getLongSetting("boot_time", -1);
	}

	private void initCache(Context context) {
		settingsCache = new SettingsCache(this, context);
	}

	private int getIntSetting(String key, int defaultValue) {
		int result = defaultValue;
		String value;

		value = settingsCache.getValue(key);
		if (value != null) {
			// A stored value that is not a decimal int makes Integer.valueOf throw
			// NumberFormatException; getLongSetting behaves the same way for longs.
			result = Integer.valueOf(value).intValue();
		}

		return result;
	}

	private long getLongSetting(String key, long defaultValue) {
		long result = defaultValue;
		String value;

		value = settingsCache.getValue(key);
		if (value != null) {
			result = Long.valueOf(value).longValue();
		}

		return result;
	}

	private boolean getBooleanSetting(String key, boolean defaultValue) {
		boolean result = defaultValue;
		String value;

		value = settingsCache.getValue(key);
		if (value != null) {
			// Only the exact string "true" maps to true; any other stored text, such as "TRUE" or
			// "1", gives false rather than the default.
			result = value.equals(Boolean.TRUE.toString()) ? true : false;
		}

		return result;
	}
}
