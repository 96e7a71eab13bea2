/*
 * Holds the layout ids used by the framework as int fields. Most are compile-time constants copied
 * into each caller. The five declared without a value, activity_decor through toast_layout, are
 * set by the static block and read from this class at run time.
 */
package com.zenrivio.framework;

/**
 * Layout resource ids used by the framework.
 */
public final class LayoutIds {
    public static final int alert_dialog_horizontal = 0x7f04002d;
    public static final int alert_dialog_vertical = 0x7f040030;
    public static final int notification_default_content = 0x7f040070;
    /**
     * Not in value order: help_preference_category_dialog (0x7f040058) follows
     * notification_default_content (0x7f040070), so a scan by value cannot assume the fields are
     * sorted.
     */
    public static final int help_preference_category_dialog = 0x7f040058;
    public static final int menubar_bottomalign = 0x7f040062;
    public static final int preference = 0x7f04007d;
    public static final int preference_category = 0x7f04007e;
    public static final int preference_child = 0x7f04007f;
    public static final int preference_dialog_edittext = 0x7f040080;
    public static final int preference_fragment = 0x7f040081;
    public static final int preference_help_category = 0x7f040082;
    public static final int preference_widget_checkbox = 0x7f040083;
    public static final int preference_widget_next = 0x7f040084;
    public static final int preference_widget_switchbutton = 0x7f040085;
// These identifiers are assigned in the static initializer, so they are not compile-time constants
   public static final int activity_decor;
   public static final int activity_decor_floating;
   public static final int menubar_item_horizontal;
   public static final int progress_overlay;
   public static final int toast_layout;

   static {
       // Each blank final above needs exactly one assignment in this block; dropping or
       // duplicating one is a compile error.
       activity_decor = 0x7f04001b;
       activity_decor_floating = 0x7f04001c;
       menubar_item_horizontal = 0x7f040063;
       progress_overlay = 0x7f040086;
       toast_layout = 0x7f0400a9;
   }
}
