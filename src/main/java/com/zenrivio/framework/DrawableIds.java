/*
 * Collects the framework's drawable ids as public static final int fields, with no behaviour of
 * its own. All fields except shell carry constant initializers. The compiler therefore copies each
 * of those values into every class that reads it, and such a read never loads DrawableIds. shell
 * alone is filled in by the static block at the end. Readers fetch it from this class at run time,
 * which loads and initializes DrawableIds on first access.
 */
package com.zenrivio.framework;

/**
 * Drawable resource ids used by the framework.
 */
public final class DrawableIds {
    /**
     * These values are inlined at compile time, so changing one here reaches another class only
     * after that class is recompiled; a caller built against the old value keeps it. The same
     * inlining lets any of these constant fields serve as a switch case label or an annotation
     * argument.
     */
    public static final int action_bar_app_icon = 0x7f02004e;
    public static final int action_bar_app_icon_white = 0x7f02004f;
    public static final int app_banner = 0x7f0200ca;
    public static final int app_banner_on_dark = 0x7f0200cb;
    public static final int app_shield = 0x7f0200cd;
    /**
     * Fields are kept in name order, and in this class their values rise in that same order. For
     * example, bg_actionbar_item is 0x7f0200d3 and the next field, bg_banner, is 0x7f0200d8. A
     * reader can therefore find a value's neighbours by name.
     */
    public static final int bg_actionbar_item = 0x7f0200d3;
    public static final int bg_banner = 0x7f0200d8;
    public static final int bg_banner_info = 0x7f0200d9;
    public static final int bg_banner_reminder = 0x7f0200da;
    public static final int bg_banner_risk = 0x7f0200db;
    public static final int bg_banner_safe = 0x7f0200dc;
    public static final int bg_banner_upsell = 0x7f0200dd;
    public static final int bg_button_primary = 0x7f0200de;
    public static final int bg_button_secondary = 0x7f0200df;
    /**
     * The bg_entry family has first, mid, last and single forms, most with _normal and _pressed
     * siblings that directly follow the base value: bg_entry_first 0x7f0200e4,
     * bg_entry_first_normal 0x7f0200e5, bg_entry_first_pressed 0x7f0200e6. Only bg_entry_nc,
     * bg_entry_last_nc and bg_entry_single_nc have an _nc form; first and mid have none.
     */
    public static final int bg_entry = 0x7f0200e3;
    public static final int bg_entry_first = 0x7f0200e4;
    public static final int bg_entry_first_normal = 0x7f0200e5;
    public static final int bg_entry_first_pressed = 0x7f0200e6;
    public static final int bg_entry_last = 0x7f0200e7;
    public static final int bg_entry_last_nc = 0x7f0200e8;
    public static final int bg_entry_last_normal = 0x7f0200e9;
    public static final int bg_entry_last_pressed = 0x7f0200ea;
    public static final int bg_entry_mid = 0x7f0200eb;
    public static final int bg_entry_mid_normal = 0x7f0200ec;
    public static final int bg_entry_mid_pressed = 0x7f0200ed;
    public static final int bg_entry_nc = 0x7f0200ee;
    /**
     * The reminder entries repeat the first, mid, last and single layout with normal and pressed
     * siblings. Together they fill 0x7f0200ef through 0x7f0200fb with no gap.
     */
    public static final int bg_entry_reminder = 0x7f0200ef;
    public static final int bg_entry_reminder_first = 0x7f0200f0;
    public static final int bg_entry_reminder_first_normal = 0x7f0200f1;
    public static final int bg_entry_reminder_first_pressed = 0x7f0200f2;
    public static final int bg_entry_reminder_last = 0x7f0200f3;
    public static final int bg_entry_reminder_last_normal = 0x7f0200f4;
    public static final int bg_entry_reminder_last_pressed = 0x7f0200f5;
    public static final int bg_entry_reminder_mid = 0x7f0200f6;
    public static final int bg_entry_reminder_mid_normal = 0x7f0200f7;
    public static final int bg_entry_reminder_mid_pressed = 0x7f0200f8;
    public static final int bg_entry_reminder_single = 0x7f0200f9;
    public static final int bg_entry_reminder_single_normal = 0x7f0200fa;
    public static final int bg_entry_reminder_single_pressed = 0x7f0200fb;
    public static final int bg_entry_single = 0x7f0200fc;
    public static final int bg_entry_single_nc = 0x7f0200fd;
    public static final int bg_entry_single_normal = 0x7f0200fe;
    public static final int bg_entry_single_pressed = 0x7f0200ff;
    public static final int bg_feature = 0x7f020100;
    public static final int bg_feature_disabled = 0x7f020101;
    public static final int bg_feature_disabled_plain = 0x7f020102;
    public static final int bg_feature_none_plain = 0x7f020103;
    public static final int bg_feature_normal = 0x7f020104;
    public static final int bg_feature_plain = 0x7f020105;
    public static final int bg_feature_plain_normal = 0x7f020106;
    public static final int bg_feature_plain_pressed = 0x7f020107;
    public static final int bg_feature_pressed = 0x7f020108;
    public static final int bg_feature_reminder = 0x7f020109;
    public static final int bg_feature_risk = 0x7f02010a;
    public static final int bg_feature_safe = 0x7f02010b;
    public static final int bg_feature_shadow_normal = 0x7f02010c;
    public static final int bg_feature_shadow_pressed = 0x7f02010d;
    public static final int bg_focusable_view = 0x7f02010e;
    /**
     * Values are not contiguous. 0x7f02010f, between bg_focusable_view and
     * bg_label_disabled_normal, belongs to no field here, so adding an offset to a neighbour's id
     * does not reliably give another field. The bg_label ids exist only as _normal/_pressed pairs,
     * with no base id.
     */
    public static final int bg_label_disabled_normal = 0x7f020110;
    public static final int bg_label_disabled_pressed = 0x7f020111;
    public static final int bg_label_none_normal = 0x7f020112;
    public static final int bg_label_none_pressed = 0x7f020113;
    public static final int bg_label_reminder_normal = 0x7f020114;
    public static final int bg_label_reminder_pressed = 0x7f020115;
    public static final int bg_label_risk_normal = 0x7f020116;
    public static final int bg_label_risk_pressed = 0x7f020117;
    public static final int bg_label_safe_normal = 0x7f020118;
    public static final int bg_label_safe_pressed = 0x7f020119;
    public static final int bg_mainpane = 0x7f02011a;
    public static final int bg_mainpane_entry = 0x7f02011b;
    public static final int bg_mainpane_entry_normal = 0x7f02011c;
    public static final int bg_mainpane_entry_pressed = 0x7f02011d;
    public static final int bg_mainpane_entry_selected_normal = 0x7f02011e;
    public static final int bg_mainpane_entry_selected_pressed = 0x7f02011f;
    public static final int bg_menubar_bottomalign = 0x7f020120;
    public static final int bg_menubar_item = 0x7f020121;
    public static final int bg_menubar_leftalign = 0x7f020122;
    public static final int bg_menubar_rightalign = 0x7f020123;
    public static final int bg_menubar_topalign = 0x7f020124;
    public static final int bg_none = 0x7f020126;
    /**
     * In the notch family, each of disabled, none, reminder, risk and safe has a base id followed
     * by _normal and _pressed. bg_notch_plain alone has neither suffix.
     */
    public static final int bg_notch = 0x7f020127;
    public static final int bg_notch_disabled = 0x7f020128;
    public static final int bg_notch_disabled_normal = 0x7f020129;
    public static final int bg_notch_disabled_pressed = 0x7f02012a;
    public static final int bg_notch_none = 0x7f02012b;
    public static final int bg_notch_none_normal = 0x7f02012c;
    public static final int bg_notch_none_pressed = 0x7f02012d;
    public static final int bg_notch_plain = 0x7f02012e;
    public static final int bg_notch_reminder = 0x7f02012f;
    public static final int bg_notch_reminder_normal = 0x7f020130;
    public static final int bg_notch_reminder_pressed = 0x7f020131;
    public static final int bg_notch_risk = 0x7f020132;
    public static final int bg_notch_risk_normal = 0x7f020133;
    public static final int bg_notch_risk_pressed = 0x7f020134;
    public static final int bg_notch_safe = 0x7f020135;
    public static final int bg_notch_safe_normal = 0x7f020136;
    public static final int bg_notch_safe_pressed = 0x7f020137;
    public static final int bg_notification_entry = 0x7f02013b;
    public static final int bg_notification_entry_normal = 0x7f02013c;
    public static final int bg_notification_entry_pressed = 0x7f02013d;
    public static final int bg_page = 0x7f020142;
    public static final int bg_page_bottom = 0x7f020143;
    public static final int bg_page_notch = 0x7f020144;
    public static final int bg_page_notch_multi_pane = 0x7f020145;
    public static final int bg_page_notch_single_pane = 0x7f020146;
    public static final int bg_page_top = 0x7f020147;
    public static final int bg_preference_category = 0x7f020148;
    public static final int bg_premium_label = 0x7f020149;
    public static final int bg_screen = 0x7f02014b;
    public static final int bg_screen_grain = 0x7f02014c;
    public static final int bg_shadow = 0x7f02014d;
    public static final int bg_splash_screen = 0x7f02014e;
    public static final int bg_toast = 0x7f02014f;
    public static final int bg_welcome_screen = 0x7f020150;
    /**
     * The switch ids pair off and on states, each with _disable and _pressed forms. The check ids
     * split into checked and unchecked, with _disabled and _enabled forms.
     */
    public static final int btn_check = 0x7f020159;
    public static final int btn_checked_disabled = 0x7f02015a;
    public static final int btn_checked_enabled = 0x7f02015b;
    public static final int btn_switch_off = 0x7f02015c;
    public static final int btn_switch_off_disable = 0x7f02015d;
    public static final int btn_switch_off_pressed = 0x7f02015e;
    public static final int btn_switch_on = 0x7f02015f;
    public static final int btn_switch_on_disable = 0x7f020160;
    public static final int btn_switch_on_pressed = 0x7f020161;
    public static final int btn_swtich = 0x7f020162;
    public static final int btn_unchecked_disabled = 0x7f020163;
    public static final int btn_unchecked_enabled = 0x7f020164;
    public static final int divider_dark = 0x7f0201e3;
    public static final int divider_gray = 0x7f0201e4;
    public static final int divider_light = 0x7f0201e5;
    public static final int divider_menubar_horizontal = 0x7f0201e6;
    public static final int divider_menubar_vertical = 0x7f0201e7;
    public static final int error_exclamation = 0x7f0201ea;
    public static final int fg_feature = 0x7f0201eb;
    public static final int ic_arrow_up = 0x7f020200;
    public static final int ic_clear = 0x7f020202;
    public static final int ic_delete = 0x7f020205;
    public static final int ic_info_hl = 0x7f020214;
    public static final int ic_info_square = 0x7f020215;
    public static final int ic_menu_about = 0x7f02021c;
    public static final int ic_menu_help = 0x7f02021d;
    public static final int ic_menu_notifications = 0x7f02021e;
    /**
     * ic_menu_notifications_1 to ic_menu_notifications_9 take consecutive values 0x7f02021f to
     * 0x7f020227, starting one above ic_menu_notifications at 0x7f02021e. Digit n thus maps to
     * 0x7f02021e + n, for example _5 is 0x7f020223. ic_menu_security_report follows at 0x7f020228.
     */
    public static final int ic_menu_notifications_1 = 0x7f02021f;
    public static final int ic_menu_notifications_2 = 0x7f020220;
    public static final int ic_menu_notifications_3 = 0x7f020221;
    public static final int ic_menu_notifications_4 = 0x7f020222;
    public static final int ic_menu_notifications_5 = 0x7f020223;
    public static final int ic_menu_notifications_6 = 0x7f020224;
    public static final int ic_menu_notifications_7 = 0x7f020225;
    public static final int ic_menu_notifications_8 = 0x7f020226;
    public static final int ic_menu_notifications_9 = 0x7f020227;
    public static final int ic_menu_security_report = 0x7f020228;
    public static final int ic_menu_settings = 0x7f020229;
    public static final int ic_menu_tutorial = 0x7f02022a;
    public static final int ic_mmi = 0x7f02022b;
    /**
     * The four ic_next ids are consecutive, 0x7f02022e to 0x7f020231, after a gap following ic_mmi
     * at 0x7f02022b.
     */
    public static final int ic_next_dark = 0x7f02022e;
    public static final int ic_next_light = 0x7f02022f;
    public static final int ic_next_on_dark = 0x7f020230;
    public static final int ic_next_on_light = 0x7f020231;
    public static final int ic_preference_category_help = 0x7f020242;
    public static final int ic_reminder = 0x7f020247;
    public static final int ic_reminder_hl = 0x7f020248;
    public static final int ic_reminder_mark = 0x7f020249;
    public static final int ic_reminder_square = 0x7f02024a;
    public static final int ic_right_arrow = 0x7f020250;
    /**
     * ic_risk and ic_reminder each have four forms (plain, _hl, _mark, _square), while ic_safe and
     * ic_state have three and no _mark id.
     */
    public static final int ic_risk = 0x7f020251;
    public static final int ic_risk_hl = 0x7f020252;
    public static final int ic_risk_mark = 0x7f020253;
    public static final int ic_risk_square = 0x7f020254;
    public static final int ic_safe = 0x7f020255;
    public static final int ic_safe_hl = 0x7f020256;
    public static final int ic_safe_square = 0x7f020257;
    public static final int ic_state = 0x7f02026e;
    public static final int ic_state_hl = 0x7f02026f;
    public static final int ic_state_square = 0x7f020270;
    public static final int notification_arrow_up = 0x7f0202b1;
    public static final int notification_category_divider = 0x7f0202b2;
    public static final int progressbar_progressdrawable = 0x7f0202c6;
    // Assigned in the static initializer so that it is not a compile-time constant
    public static final int shell;
    /**
     * splash_branding at 0x7f0202ef follows shell, whose 0x7f0202ec is set in the static block
     * below. shell therefore still fits the rising order even though its value is written
     * elsewhere.
     */
    public static final int splash_branding = 0x7f0202ef;
    public static final int tab_bg_entry_first = 0x7f0202f5;
    public static final int tab_bg_entry_single = 0x7f0202f6;
    public static final int tab_empty_divider = 0x7f0202f7;
    public static final int tab_indicator = 0x7f0202f8;
    public static final int tab_selected_bg = 0x7f0202f9;
    public static final int tab_unselected_bg = 0x7f0202fa;
    public static final int ws_border_red = 0x7f020300;
    public static final int ws_enter_pin_bottom = 0x7f020301;
    public static final int ws_se_enter_pin_bottom = 0x7f020302;
    public static final int ws_se_splash_bottom_left = 0x7f020303;
    public static final int ws_splash_bottom_left = 0x7f020304;

    static {
        // This block runs once, while DrawableIds is initialized, and the first read of shell from
        // another class triggers that. As a blank final, shell must be assigned exactly once,
        // here, or compilation fails. Unlike the inlined fields, a new value here reaches callers
        // without recompiling them.
        shell = 0x7f0202ec;
    }
}
