package com.zenrivio.advisory.utils;

/**
 * Constants shared by the advisory screens: coupon pop-up limits, timeouts, remedy types and the
 * analytics events and screens. A label holding "%s" is filled with String.format by its caller.
 */
public class AppConstants {

    /**
     * Default number of advice pop-ups between two coupon pop-ups, until the global preference
     * gives its own.
     */
    public static final int COUPON_POPUP_FREQUENCY = 3;

    /**
     * Default daily cap of coupon pop-ups.
     */
    public static final int COUPON_MAXIMUM_POPUP_TIMES = 2;

    /**
     * Time in ms that the floating image stays before it removes itself.
     */
    public static final long FLOATING_IMAGE_TIMEOUT = 15000L;

    /**
     * Rows the suggested-apps list shows while its entries are loading.
     */
    public static final int SUGGESTED_APP_PLACEHOLDER_COUNT = 3;

    /**
     * Remedy types; each name is the "type" string the server sends.
     */
    public enum RemediTypes {
        manualRemedy, replaceRemedy, uninstallRemedy
    }

    /**
     * Screens reported by name.
     */
    public enum SCREEN_TRACKING {
        SPLASHSCREEN, App_Scan
    }

    /**
     * Analytics events: category, action, label (a format where its caller fills it), value and
     * the screen the event belongs to.
     */
    public enum EVENT_TRACKING {
        ADVICE_PUSH_RECEIVED("Advice", "Push Received", "%s:%s", 0, "Inbox"),
        CLOSE_DIALOG_UI_CLOSE("Close Dialog", "Close", "%s", 0, "Close Dialog"),
        CLOSE_DIALOG_UI_GOTO_INBOX("Close Dialog", "Go To Inbox", "Inbox", 0, "Close Dialog"),
        CLOSE_DIALOG_UI_LOAD("Close Dialog", "Load", "%s", 0, "Close Dialog"),
        CLOSE_DIALOG_UI_TIME_CLOSE("Close Dialog", "Time Close", "%s", 0, "Close Dialog"),
        DASHBOARD_UI_ADVICE("Dashboard", "Advice", "Inbox", 0, "Dashboard"),
        DASHBOARD_UI_APP_OPEN("Dashboard", "App Open", "Launch", 0, "Dashboard"),
        DASHBOARD_UI_INFORMATION_NOTICE("Dashboard", "Information Notice", "Information", 0, "Dashboard"),
        DASHBOARD_UI_KEYBOARD_COMPAIGN("Dashboard", "Keyboard Campaign", "Store", 0, "Dashboard"),
        DASHBOARD_UI_KEYBOARD_LUANCH("Dashboard", "Keyboard Launch", "Keyboard", 0, "Dashboard"),
        DASHBOARD_UI_MORE("Dashboard", "More", "Menu", 0, "Dashboard"),
        DASHBOARD_UI_NOTICE("Dashboard", "Notice", "Privacy", 0, "Dashboard"),
        DASHBOARD_UI_POP_ACCESSBILITY("Dashboard", "Accessibility Prompt", "Accessibility", 0, "Dashboard"),
        DASHBOARD_UI_SEARCH("Dashboard", "Search", "Search", 0, "Dashboard"),
        DASHBOARD_UI_SETTING("Dashboard", "Setting", "Settings", 0, "Dashboard"),
        EULA_UI_ACCEPT("EULA", "Accept", "%s", 0, "EULA"),
        EULA_UI_GET_MESSAGES("EULA", "Get Messages", "%s", 0, "EULA"),
        EULA_UI_LOAD("EULA", "Load", "%s", 0, "EULA"),
        INBOX_UI_ADVICE_SELECTED("Inbox", "Advice Selected", "%s", 0, "Inbox"),
        INBOX_UI_ALTERNATE_REMEDY("Inbox", "Alternate Remedy", "%s", 0, "Inbox"),
        INBOX_UI_DEFAULT_REMEDY("Inbox", "Default Remedy", "%s", 0, "Inbox"),
        INBOX_UI_LOAD("Inbox", "Load", "%s", 0, "Inbox"),
        INBOX_UI_REMEDY_REPLACE("Inbox", "Remedy Replace", "%s", 0, "Inbox"),
        INBOX_UI_REMEDY_UPDATE_SETTINGS("Inbox", "Remedy Update Settings", "%s", 0, "Inbox"),
        INBOX_UI_SHARE("Inbox", "Share", "%s", 0, "Inbox"),
        INBOX_UI_STAR("Inbox", "Star", "%s", 1, "Inbox"),
        INBOX_UI_SUGGESTED_REPLACE("Inbox", "Suggested Replace", "%s", 0, "Inbox"),
        INBOX_UI_UNSTAR("Inbox", "Unstar", "%s", 0, "Inbox"),
        MULTI_ADVICE_UI_ALTERNATE_REMEDY("Multi Advice", "Alternate Remedy", "%s", 0, "Multi Advice"),
        MULTI_ADVICE_UI_CLOSE("Multi Advice", "Close", "Close", 0, "Multi Advice"),
        MULTI_ADVICE_UI_DEFAULT_REMEDY("Multi Advice", "Default Remedy", "%s", 0, "Multi Advice"),
        MULTI_ADVICE_UI_GOTO_INBOX("Multi Advice", "Go To Inbox", "Inbox", 0, "Multi Advice"),
        MULTI_ADVICE_UI_REMEDY_REPLACE("Multi Advice", "Remedy Replace", "%s", 0, "Multi Advice"),
        MULTI_ADVICE_UI_SHARE("Multi Advice", "Share", "%s", 0, "Multi Advice"),
        MULTI_ADVICE_UI_STAR("Multi Advice", "Star", "%s", 1, "Multi Advice"),
        MULTI_ADVICE_UI_SUGGESTED_LOAD("Multi Advice", "Suggested Load", "%s", 0, "Multi Advice"),
        MULTI_ADVICE_UI_SUGGESTED_REPLACE("Multi Advice", "Suggested Replace", "%s", 0, "Multi Advice"),
        MULTI_ADVICE_UI_SWIPE("Multi Advice", "Swipe", "Swipe", 0, "Multi Advice"),
        MULTI_ADVICE_UI_UNSTAR("Multi Advice", "Unstar", "%s", 0, "Multi Advice"),
        NOTIFICATION_UI_ADVICE_SELECTED("Notification", "Advice Selected", "%s", 0, "Notification"),
        NOTIFICATION_UI_ALTERNATE_REMEDY("Notification", "Alternate Remedy", "%s", 0, "Notification"),
        NOTIFICATION_UI_DEFAULT_REMEDY("Notification", "Default Remedy", "%s", 0, "Notification"),
        NOTIFICATION_UI_DISMISS("Notification", "Dismiss", "%s", 0, "Notification"),
        NOTIFICATION_UI_LOAD("Notification", "Load", "%s", 0, "Notification"),
        NOTIFICATION_UI_REMEDY_REPLACE("Notification", "Remedy Replace", "%s", 0, "Notification"),
        NOTIFICATION_UI_REMEDY_UNINSTALL("Notification", "Remedy Uninstall", "%s", 0, "Notification"),
        NOTIFICATION_UI_SHARE("Notification", "Share", "%s", 0, "Notification"),
        SECURE_SEARCH_BACK("Secure Search", "Back", "Back", 0, "Secure Search"),
        SECURE_SEARCH_CLICK_BADGE("Secure Search", "Click Badge", "%s", 0, "Secure Search"),
        SECURE_SEARCH_CLICK_HISTORY("Secure Search", "Click History", "%s", 0, "Secure Search"),
        SECURE_SEARCH_KEYWORD("Secure Search", "Keyword", "%s", 0, "Secure Search"),
        SECURE_SEARCH_OPEN("Secure Search", "Open", "Open", 0, "Secure Search"),
        SYS_NOTIF_UI_GOTO_INBOX("System Notification", "Go To Inbox", "Inbox", 0, "System Notification"),
        SYS_NOTIF_UI_LOAD("System Notification", "Load", "%s", 0, "System Notification");

        public final String category;
        public final String action;
        public final String label;
        public final int value;
        public final String screen;

        EVENT_TRACKING(String category, String action, String label, int value, String screen) {
            this.category = category;
            this.action = action;
            this.label = label;
            this.value = value;
            this.screen = screen;
        }
    }
}
