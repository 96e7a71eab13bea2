/*
 * Holds the string ids the framework refers to as int fields, listed by name with values that rise
 * in the same order. Five fields (app_name, feature_mugshot, notification_multiple,
 * notification_one, wifi_toast_arp_spoof_detected) are set by the static block and read from this
 * class at run time. Every other field is a constant the compiler copies into each caller.
 */
package com.zenrivio.framework;

/**
 * String resource ids used by the framework.
 * Fields without an initializer are assigned in the static initializer,
 * so they are not compile-time constants.
 */
public final class StringIds {
   /**
    * Changing the value of a constant field here takes effect in another class only once that
    * class is recompiled, because the old value was copied into it.
    */
   public static final int about_feedback_url = 0x7f08006a;
   public static final int about_msg = 0x7f080073;
   public static final int about_msg_simplified_version = 0x7f080074;
   public static final int aceept_string = 0x7f080083;
   public static final int activate_now = 0x7f080084;
   /**
    * app_name gets 0x7f08008d in the static block, which places it between activate_now and
    * app_short_name in the rising sequence. Not being a constant, it cannot be a switch case
    * label.
    */
   public static final int app_name;
   public static final int app_short_name = 0x7f08008e;
   public static final int auto_security_reminder_dialog_btn_later = 0x7f08009a;
   public static final int auto_security_reminder_dialog_btn_no = 0x7f08009b;
   public static final int auto_security_reminder_dialog_msg = 0x7f08009c;
   public static final int balloon_notification_text = 0x7f08009d;
   public static final int btn_close = 0x7f0800a0;
   public static final int btn_done = 0x7f0800a1;
   public static final int btn_let_on = 0x7f0800a2;
   public static final int btn_turn_off = 0x7f0800a3;
   public static final int build_version = 0x7f0800a4;
   public static final int buy_button = 0x7f0800a7;
   public static final int company_name = 0x7f0800b2;
   public static final int config_about = 0x7f0800b3;
   public static final int disconnect_string = 0x7f0800c1;
   public static final int empty = 0x7f0800c4;
   /**
    * The feature ids skip 0x7f0800d5 and 0x7f0800d9, so this run is not contiguous and an id
    * cannot be computed from a neighbour's value.
    */
   public static final int feature_aa = 0x7f0800cf;
   public static final int feature_expired_subtext = 0x7f0800d0;
   public static final int feature_lock = 0x7f0800d1;
   public static final int feature_mmc = 0x7f0800d2;
   public static final int feature_mugshot;
   public static final int feature_sa = 0x7f0800d4;
   public static final int feature_track = 0x7f0800d6;
   public static final int feature_track_sim = 0x7f0800d7;
   public static final int feature_vsm = 0x7f0800d8;
   public static final int feature_wipe = 0x7f0800da;
   /**
    * The ga_ ids run 0x7f0800e0 to 0x7f0800f2, grouped as action, category and label names, then
    * ga_logLevel, ga_trackingId and ga_upsell_notification. Only 0x7f0800eb is unused in that
    * range.
    */
   public static final int ga_action_activate_event = 0x7f0800e0;
   public static final int ga_action_backup = 0x7f0800e1;
   public static final int ga_action_find_device = 0x7f0800e2;
   public static final int ga_action_privacy = 0x7f0800e3;
   public static final int ga_action_quicktour_action = 0x7f0800e4;
   public static final int ga_action_security_scan = 0x7f0800e5;
   public static final int ga_action_web_security = 0x7f0800e6;
   public static final int ga_action_wrong_password_attempt = 0x7f0800e7;
   public static final int ga_category_device_admin_event = 0x7f0800e8;
   public static final int ga_category_main_entry = 0x7f0800e9;
   public static final int ga_category_quicktour = 0x7f0800ea;
   public static final int ga_label_activate_event = 0x7f0800ec;
   public static final int ga_label_mugshot_event = 0x7f0800ed;
   public static final int ga_label_quicktour_visited_page = 0x7f0800ee;
   public static final int ga_label_selected = 0x7f0800ef;
   public static final int ga_logLevel = 0x7f0800f0;
   public static final int ga_trackingId = 0x7f0800f1;
   public static final int ga_upsell_notification = 0x7f0800f2;
   public static final int go_to_main_menu = 0x7f0800f9;
   public static final int header_enrichment_url = 0x7f0800ff;
   public static final int header_notification = 0x7f080100;
   public static final int header_recommendations = 0x7f080101;
   public static final int help_error_no_config = 0x7f080102;
   public static final int help_error_text = 0x7f080103;
   public static final int help_error_title = 0x7f080104;
   public static final int help_no_connection = 0x7f080105;
   public static final int help_no_connection_msg_tutorial_link = 0x7f080106;
   public static final int help_no_connection_msg_with_tutorial = 0x7f080107;
   public static final int help_no_connection_msg_without_tutorial = 0x7f080108;
   public static final int help_wait = 0x7f080109;
   public static final int loading = 0x7f080112;
   public static final int lockapps_string = 0x7f080113;
   /**
    * IntegerIds also declares these menu_ names, with different values: menu_about is 0x7f080117
    * here and 0x7f0d0009 there. The class qualifier decides which id a caller gets, and ViewIds
    * has its own menu_notifications.
    */
   public static final int menu_about = 0x7f080117;
   public static final int menu_help = 0x7f080118;
   public static final int menu_notifications = 0x7f080119;
   public static final int menu_security_report = 0x7f08011a;
   public static final int menu_settings = 0x7f08011b;
   public static final int menu_tutorial = 0x7f08011c;
   public static final int mmc_module_name = 0x7f08011d;
   public static final int mmc_module_summary = 0x7f08011e;
   public static final int none_string = 0x7f080133;
   public static final int notification_content_recent = 0x7f080139;
   public static final int notification_guideline_multiple = 0x7f08013a;
   public static final int notification_guideline_one = 0x7f08013b;
   /**
    * notification_multiple and notification_one interleave with notification_none by value:
    * 0x7f08013c, 0x7f08013d, 0x7f08013e. Their values come from the static block, so moving these
    * declarations does not change them.
    */
   public static final int notification_multiple;
   public static final int notification_none = 0x7f08013d;
   public static final int notification_one;
   public static final int notification_title = 0x7f08013f;
   public static final int ok_string = 0x7f080143;
   public static final int privacy_string = 0x7f080156;
   public static final int refresh_string = 0x7f08015a;
   /**
    * The six report_state ids are consecutive, 0x7f08015d to 0x7f080162.
    */
   public static final int report_state_days_1 = 0x7f08015d;
   public static final int report_state_days_other = 0x7f08015e;
   public static final int report_state_hours_ago = 0x7f08015f;
   public static final int report_state_lessthan_an_hour_ago = 0x7f080160;
   public static final int report_state_over_six_months = 0x7f080161;
   public static final int report_state_uptodate = 0x7f080162;
   public static final int riskbanner_safe_title = 0x7f080164;
   public static final int security_report_summary = 0x7f080183;
   public static final int securityscan_string = 0x7f080184;
   public static final int service_url = 0x7f080185;
   public static final int state_off = 0x7f08019e;
   public static final int state_on = 0x7f08019f;
   public static final int toast_logging_enabled = 0x7f0801ac;
   public static final int toast_logging_stopped = 0x7f0801ad;
   public static final int uninstall_string = 0x7f0801d3;
   public static final int upsell_bar_title = 0x7f0801da;
   public static final int upsell_notification_title = 0x7f0801db;
   public static final int upsell_premium_label = 0x7f0801dc;
   public static final int user_feedback_dialog_liked_no = 0x7f0801dd;
   public static final int user_feedback_dialog_liked_yes = 0x7f0801de;
   public static final int user_feedback_dialog_text = 0x7f0801df;
   /**
    * Set to 0x7f0801ec in the static block, one below ws_app_locale, keeping the rising order with
    * the constant fields that follow.
    */
   public static final int wifi_toast_arp_spoof_detected;
   public static final int ws_app_locale = 0x7f0801ed;
   public static final int ws_buddies_and = 0x7f0801ee;
   public static final int ws_buddies_anonymous = 0x7f0801ef;
   public static final int ws_buddies_comma = 0x7f0801f0;
   public static final int ws_buddies_or = 0x7f0801f1;
   public static final int ws_def_lock_msg = 0x7f0801f2;
   public static final int ws_def_lock_msg_buddy = 0x7f0801f3;
   public static final int ws_device_admin_reason = 0x7f0801f4;
   public static final int ws_payment_license_free = 0x7f0801f5;
   public static final int ws_payment_license_full = 0x7f0801f6;
   public static final int ws_payment_license_trial = 0x7f0801f7;
   public static final int ws_pref_action_center_notification_key = 0x7f0801f8;

   static {
       // Each of the five blank finals must be assigned exactly once here, or compilation fails.
       // The block runs when StringIds is initialized, which the first run-time read of any of
       // these fields triggers; reading a constant field does not.
       app_name = 0x7f08008d;
       feature_mugshot = 0x7f0800d3;
       notification_multiple = 0x7f08013c;
       notification_one = 0x7f08013e;
       wifi_toast_arp_spoof_detected = 0x7f0801ec;
   }
}
