/*
 * Maps symbolic names to Android intent action strings and back, and builds Intent objects from
 * them. Each constant stores its string in intentString, which toString returns. A static block
 * then copies every constant into wsaIntentHash keyed by that string, so getIntent can turn an
 * incoming action string into a constant. getIntentObj goes the other way, handing the string to
 * IntentHelper.createActionIntent and adding stack-clearing flags only for SHOW_MAIN_MENU.
 * equals(Intent) compares a received intent's action against one constant without using the table.
 */
package com.ixsarix.utils;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.app.IntentHelper;

import java.util.Hashtable;

/**
 * Declaration order matters only for the reverse table: values() yields constants in declaration
 * order, so if two constants were given the same string, getIntent would return the one declared
 * last.
 */
public enum QuaveVexIntents {
	HANDLE_NEW_REQ("com.ixsarix.handle_new_req"),
	/**
	 * Constants whose names end in EXTRA are stored and looked up like every other one. Nothing
	 * here separates extra keys from actions, so getIntentObj would build an action intent from
	 * them too.
	 */
	HANDLE_NEW_REQ_EXTRA_NUM("com.ixsarix.handle_new_req_num"), 
	SEND_CMDS_TO_SERVER("com.ixsarix.send_cmds_to_server"),
	SEND_FILES_EXTRA("com.ixsarix.send_files"),
	SERVER_RESP_EXTRA("com.ixsarix.server_resp"),
	NETWORK_ERROR("com.ixsarix.network_error"),
	EMPTY("com.ixsarix.empty"),
	ACTIVATION_SMS_RECEIVED("com.ixsarix.activation_sms_received"),
	ACTIVATION_SMS_NUM_EXTRA("com.ixsarix.activation_sms_num_extra"),
	SHOW_QUICKTOUR("com.ixsarix.show_quicktour"),
	SHOW_WELCOME_PIN_EXTRA("com.ixsarix.show_welcome_pin_extra"),
	SHOW_TUTORIAL("mcafee.intent.action.tutorial"),
	SHOW_WELCOME("com.ixsarix.show_welcome"),
	SHOW_MLS_QUICKTOUR("com.ixsarix.show_mls_quicktour"),
	SHOW_WHATS_NEW("com.ixsarix.show_whats_new_features"),
	SHOW_MAIN_MENU("mcafee.intent.action.main"),
	SHOW_CREATE_PIN("mcafee.intent.action.createpin.main"),
	SHOW_MAIN_MENU_ASK_PIN("com.ixsarix.show_main_menu_ask_pin"),
	SHOW_MANAGE_DATA_MENU("com.ixsarix.show_manage_data_menu"),
	SHOW_BACKUP_MENU("com.ixsarix.show_backup_menu"),
	SHOW_UPLOAD_MEDIA_MENU("com.ixsarix.show_upload_media_menu"),
	SHOW_RESTORE_MENU("com.ixsarix.show_restore_menu"),
	SHOW_MENU_SAVE_INSTANCE("com.ixsarix.show_menu_save_instance"),
	SHOW_STARTUP_ACTIVITY("com.ixsarix.show_startup_activity"),
	SHOW_SPLASH("mcafee.intent.action.launcher"),
	SHOW_ACTIVATION_STATE_ACTIVITY("com.ixsarix.show_activation_state_activity"),
	SHOW_PAYMENT_ACTIVITY("com.ixsarix.show_payment_activity"), 
	SHOW_PAYMENT_ACTIVITY_FLEX("com.ixsarix.show_payment_activity_flex"), 
	LICENSE_INFO_PAGE("com.ixsarix.license_info"), 
	SHOW_PAYMENT_ACTIVITY_BUY("com.ixsarix.show_payment_activity_buy"),
	SHOW_PAYMENT_ACTIVITY_TYPE_EXTRA("com.ixsarix.show_payment_activity_type_extra"),
	SHOW_LIMITED_FEATURES("com.ixsarix.show_limited_features"),
	SHOW_ENTER_SUBKEY_ACTIVITY("com.ixsarix.show_enter_subkey_activity"),
	SHOW_ENTER_SUBKEY_ACTIVITY_PIN_EXTRA("com.ixsarix.show_enter_subkey_activity_pin_extra"),
	SHOW_ENTER_SUBKEY_ACTIVITY_FROM_ACT_EXTRA("com.ixsarix.show_enter_subkey_activity_from_act_extra"),
	SHOW_MISSING_DEVICE_ACTIVITY("com.ixsarix.action.missing.device.main"),
	SHOW_SECURITY_QUESTION_ACTIVITY("com.ixsarix.show_security_question"),
	SHOW_FEATURES_LIST_ACTIVITY("com.ixsarix.features_list_activity"),
	SHOW_PURCHASE_ACTIVITY("com.ixsarix.purchase_activity"),
	SHOW_AMAZON_PURCHASE_ACTIVITY("com.ixsarix.amazon_purchase_activity"),
	RESEND_BS_COMMAND("com.ixsarix.resend_bs_command"),
	SHOW_WEBCHECKOUT_ACTIVITY("com.ixsarix.web_check_activity"),
	SHOW_AVAILABLE_SUBSCRIPTIONS_ACTIVITY("com.ixsarix.available_subscriptions_activity"),
	SHOW_UPSELL_PANEL("com.ixsarix.showUpsellPanel"),
	SHOW_LOOPBACK_ACTIVITY("com.ixsarix.LoopbackMsgActivity"),
	SHOW_EBIZ_PAYMENT("com.ixsarix.activities.ebizpayment"),
	 
	ACTION_CENTER_FROM_MENU_EXTRA("com.ixsarix.action_center_from_menu_extra"),
	SHOW_POP_UP_MENU("com.ixsarix.show_pop_up_menu"),
	
	EDIT_BUDDY_LIST("com.ixsarix.edit_buddy_list"),
	PICK_BUDDY_CONTACT_LIST("com.ixsarix.pick_buddy_contact_list"),
	CHANGE_PIN_FROM_TEMP_PIN("com.ixsarix.change_pin_from_temp_pin"),
	EXTRA_TEMP_PIN("com.ixsarix.temp_pin"), 
	PICK_CONTACT("com.ixsarix.pick_contact"),
	CHANGE_PIN("com.ixsarix.change_pin"),
	
	WIPE_STATE("com.ixsarix.wipestatebroadcast"),
	
	LOCK_SERVICE("com.ixsarix.lockservice"),
	SHOW_LOCK_AGAIN("com.ixsarix.lockservice_showlockagain"),
	BOOT_COMPLETED("com.ixsarix.boot_completed"),
	REGISTRATION_REMINDER_ALARM("com.ixsarix.registration_reminder_alarm"),
	
	AIRPLANE_MODE_CHANGE("com.ixsarix.airplane_mode_change"),
	/**
	 * The value comes from the platform constant rather than a literal, so it always equals the
	 * action the framework defines for airplane-mode changes.
	 */
	ACTION_AIRPLANE_MODE_CHANGED(android.content.Intent.ACTION_AIRPLANE_MODE_CHANGED),
	CONNECTIVITY_CHANGE(android.net.ConnectivityManager.CONNECTIVITY_ACTION),
	REG_FOR_CONNECTIVITY_CHANGE("com.ixsarix.reg_for_connectivity_change"),
	GET_LOCATION("com.ixsarix.get_location"),
	APP_REMINDER_LIST("com.ixsarix.app_reminder_list"),
	APP_RATING("com.ixsarix.app_rating"),
	USER_FEEDBACK("com.ixsarix.user_feedback"),
	FEEDBACK_ON_UNINSTALL("com.ixsarix.uninstall_feedback"),
	
	EDIT_PREF("mcafee.intent.action.settings"),
	EDIT_PREF_AUTOBACKUP("mcafee.intent.action.settings.backup"),
	
	SEND_SMS("com.ixsarix.send_sms"),
	RESEND_SMS("com.ixsarix.resend_sms"),
	RESEND_STORED_SMS("com.ixsarix.resend_stored_sms"),
	ACTIVATE_PHONE("com.ixsarix.activate_phone"),
	ACTIVATE_ON_WEB("com.zenrivio.activate_on_web"),
	SHOW_EULA("com.ixsarix.show_eula"),
	DEL_SMS("com.ixsarix.lockservice_delsms"),
	SHOW_HELP("com.ixsarix.wshelp"),
	LOCK("com.ixsarix.lk_command"),
	ALARM("com.ixsarix.alm_command"),
	MUGSHOT("com.ixsarix.mugshot_command"),
	SNAPSHOT_CLICK("com.ixsarix.click_snapshot_command"),
	UNLOCK("com.ixsarix.unlk_command"),
	SHOW_MAA_HELP("com.zenrivio.show_maa_help"),
	
	/**
	 * These strings are system broadcast actions, so getIntent can map a received system
	 * broadcast's action onto a constant in the same way as the app-defined strings.
	 */
	SYS_SMS_RECEIVED("android.provider.Telephony.SMS_RECEIVED"),
	SYS_BOOT_COMPLETED(Intent.ACTION_BOOT_COMPLETED),
	SYS_QUICK_BOOT_COMPLETE("android.intent.action.QUICKBOOT_POWERON"),
	HTC_QUICK_BOOT_COMPLETE("com.htc.intent.action.QUICKBOOT_POWERON"),
	HTC_SHUTDOWN_DEVICE("android.intent.action.QUICKBOOT_POWEROFF"),
	SYS_WIFI_NETWORK_CHANGE("android.net.wifi.STATE_CHANGE"),
	ACTION_SIM_STATE_CHANGED("android.intent.action.SIM_STATE_CHANGED"),
	CHANGED_SETTINGS_VER_1("com.quavevex.change_settings_ver_1"),
	PACKAGE_REMOVED(Intent.ACTION_PACKAGE_REMOVED),
	PACKAGE_ADDED(Intent.ACTION_PACKAGE_ADDED),
	PACKAGE_REPLACED(Intent.ACTION_PACKAGE_REPLACED),
	PACKAGE_DATA_CLEARED(Intent.ACTION_PACKAGE_DATA_CLEARED),
	/**
	 * Intent.EXTRA_REPLACING is an extra key, not an action, yet it shares the lookup table with
	 * the actions.
	 */
	PACKAGE_EXTRA_REPLACING(Intent.EXTRA_REPLACING),
	ACTION_POWER_CONNECTED(Intent.ACTION_POWER_CONNECTED),
	ACTION_BATTERY_CHANGED(Intent.ACTION_BATTERY_CHANGED),
	ACTION_BATTERY_DISCONNECTED(Intent.ACTION_POWER_DISCONNECTED),
	ACTION_TIME_CHANGED(Intent.ACTION_TIME_CHANGED),
	ACTION_TIMEZONE_CHANGED(Intent.ACTION_TIMEZONE_CHANGED),
	CHECK_SUBSCRIPTION("com.ixsarix.check_subscription"),
	CHECK_SUB_SCHEDULE_CHECK("com.zenrivio.check_sub_schedule_check"),
	ACTION_USER_UPDATE("com.ixsarix.user_update_command"),
	
	START_HEART_BEAT("com.ixsarix.heart_beat"),
	
	CLIENT_UPDATE_TASK("com.ixsarix.repeated_task_clu"),
	SEND_BS_COMMAND("com.ixsarix.repeated_task_bs"),
	SUBSCRIPTION_CHECKING_TASK("com.ixsarix.repeated_task_sub"),
	AUTO_BACKUP_TASK("com.ixsarix.repeated_task_autobackup"),
	INIT_BACKUP_TASK("com.ixsarix.repeated_task_initbackup"),
	BACKUP_BEFORE_WIPE_TASK("com.ixsarix.repeated_task_backupbeforewipe"),
	SILENT_ACTIVATION_TASK("com.ixsarix.silent_activation"),
	USER_UPDATE_TASK("com.ixsarix.repeated_task_uu"),
	
	SHOW_VSM_MENU("com.ixsarix.show_vsm_menu"),
	SHOW_VSM_SETTINGS("com.ixsarix.show_vsm_settings"),
	VSM_REQUEST("com.zenrivio.intent.action.VSM_CALL"),
	
	UNINTALL_ACTIVITY("com.ixsarix.uninstall_activity"),
	
	MONITORING_SERVICE("com.ixsarix.MonitoringService"),
	WIPE_ACTIVITY("com.ixsarix.Wipepayment"),
	DEVICEADMIN_EXECUTE_LOCK("com.zenrivio.DeviceAdmin_execute_lock"),
	SCHEDULE_HB("com.zenrivio.RESCHEDULE_HB"),
	STATE_RECEIVER("com.quavevex.managers.STATE_RECEIVER"),
	SCHEDULE_SERVICE("com.zenrivio.SCHEDULE_SERVICE"),
	
	LOAD_THIRD_PARTY_APPS("com.ixsarix.load_third_party_apps"),
	SHOW_UPSELL_NOTIFICATION("com.ixsarix.show_upsell_notification"),
	HIDE_UPSELL_NOTIFICATION("com.ixsarix.hide_upsell_notification"),
	DEBUG_LOGGING_CLICK_TIMER_OVER("com.ixsarix.click_timer_over"),
	DEBUG_LOGGING_START("com.ixsarix.start_debug_logging"),
	DEBUG_LOGGING_STOP("com.ixsarix.stop_debug_logging"),
	
	DEBUG_LOGGING_TIME_OVER("com.ixsarix.logging_time_over"),
	MEDIA_MOUNTED(Intent.ACTION_MEDIA_MOUNTED),
	BROWSING_SESSION_TRIGGER("com.ixsarix.browsing_session_trigger"),
	REGISTRATION_COMPLETE("com.ixsarix.registration_complete"),
	
	ACTIVATION_DOWNLOAD_PRODUCT_RESOURCE("com.zenrivio.activation_product_resource"),
	SHUTDOWN_DEVICE(Intent.ACTION_SHUTDOWN),
	PROGRESS_DIALOG_POPUP("com.ixsarix.activities.ProgressDialogActivity"),
	NO_WIFI_POPUP("com.ixsarix.activities.NoWiFiPopUpActivity"),
	MEDIA_UPLOAD_EXCEED("com.ixsarix.MediaUploadExceed"),
	
	DEVICE_ADMIN_LAUNCHER("com.ixsarix.device_admin_launch"),
	
	GA_JP_ROGUE_USERLOGGING_ALARM("com.ixsarix.ga_jp_rogue_user_logging_alarm"),
	
	PHONE_LOCKED("com.ixsarix.core.services.PHONE_LOCKED"),
	PHONE_UNLOCKED("com.ixsarix.core.services.PHONE_UNLOCKED");
	
	/**
	 * Set once in the constructor. It is also the key under which this constant is stored in
	 * wsaIntentHash.
	 */
	private final String intentString;
	
	/**
	 * Reverse index from action string to constant. The capacity of 20 is only an initial size,
	 * and Hashtable grows as the static block inserts every constant. This initializer must stay
	 * above the static block, because static initializers run in textual order; moving the block
	 * first would call put on a null table.
	 */
	private static Hashtable<String, QuaveVexIntents> wsaIntentHash = new Hashtable<String, QuaveVexIntents>(20);
	
	/**
	 * Enum constructors run before the enum's static fields are set, so a constant cannot register
	 * itself in wsaIntentHash here; the static block does that afterwards.
	 */
	QuaveVexIntents(String intent) {
		this.intentString = intent;
	}
	
	/**
	 * Exact, case-sensitive lookup: getIntent("com.ixsarix.lockservice") returns LOCK_SERVICE,
	 * while an unknown or differently cased string returns null, so callers must check for null. A
	 * null argument throws NullPointerException because Hashtable rejects null keys.
	 */
	public static QuaveVexIntents getIntent(String intent){
		QuaveVexIntents retIntent = wsaIntentHash.get(intent);
		return retIntent;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is Intent. It is looser than getIntent, which matches case exactly. An intent
	 * whose action is null yields false, while a null intent throws NullPointerException.
	 */
	public boolean equals(Intent intent) {
		// Returns true if the intent's action matches, ignoring case
		return this.intentString.equalsIgnoreCase(intent.getAction());
	}
	
	/**
	 * Only this constant's string is passed to IntentHelper.createActionIntent; whatever else the
	 * returned intent carries comes from that helper.
	 */
	public Intent getIntentObj(Context context){
		Intent intent = IntentHelper.createActionIntent(context, intentString);
		//Clean up the stack.
		if (this == SHOW_MAIN_MENU){
			// setFlags replaces any flags already on the intent. SINGLE_TOP with CLEAR_TOP reuses
			// an existing main-menu activity and finishes those above it, and NEW_TASK lets this
			// intent be started from a non-activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}		
		return intent;
	}
	
	/**
	 * Returns the action string rather than the constant name, and the static block uses it as the
	 * map key, so changing it changes every lookup key; name() still gives the constant's
	 * identifier.
	 */
	public String toString(){
		return this.intentString;
	}
	
	static{
		// Runs once, after all constants and wsaIntentHash exist, adding one entry per constant
		// keyed by its string.
		for(QuaveVexIntents i : QuaveVexIntents.values()){
			wsaIntentHash.put(i.toString(), i);
		}
	}	
}
