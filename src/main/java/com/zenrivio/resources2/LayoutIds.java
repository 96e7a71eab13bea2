/*
 * Maps layout names to int identifiers beginning 0x7f04, one public static final field per layout,
 * with values rising in declaration order. Three sa_ fields are blank finals set in the static
 * block, so they are not compile-time constants and are read from this class at run time.
 */
package com.zenrivio.resources2;

public final class LayoutIds {

    public static final int activity_decor = 0x7f04001b;

    public static final int activity_decor_floating = 0x7f04001c;

    public static final int alert_dialog_horizontal = 0x7f04002d;

    public static final int alert_dialog_vertical = 0x7f040030;

    public static final int help_preference_category_dialog = 0x7f040058;

    public static final int menubar_bottomalign = 0x7f040062;

    public static final int menubar_item_horizontal = 0x7f040063;

    public static final int notification_default_content = 0x7f040070;

    public static final int preference = 0x7f04007d;

    public static final int preference_category = 0x7f04007e;

    public static final int preference_child = 0x7f04007f;

    public static final int preference_dialog_edittext = 0x7f040080;

    public static final int preference_fragment = 0x7f040081;

    public static final int preference_help_category = 0x7f040082;

    public static final int preference_widget_checkbox = 0x7f040083;

    public static final int preference_widget_next = 0x7f040084;

    public static final int preference_widget_switchbutton = 0x7f040085;

    public static final int progress_overlay = 0x7f040086;

    /**
     * Because this field is assigned in the static block, its value (0x7f04008b) cannot serve as a
     * switch case label, though the rest of the sa_ run from 0x7f04008c to 0x7f04008f can.
     */
    public static final int sa_browser_toast_layout;
    public static final int sa_main_entries = 0x7f04008c;
    public static final int sa_menus = 0x7f04008d;
    public static final int sa_menus_in_multi = 0x7f04008e;
    public static final int sa_menus_in_single = 0x7f04008f;

    public static final int sa_salive_about_nosearchbar;
    public static final int sa_siteadvisor_notification;

    public static final int toast_layout = 0x7f0400a9;

    static {
        // All three assignments run once at class initialisation, and each blank final must be
        // assigned exactly once here.
        sa_browser_toast_layout = 0x7f04008b;
        sa_salive_about_nosearchbar = 0x7f040090;
        sa_siteadvisor_notification = 0x7f040091;
    }
}
