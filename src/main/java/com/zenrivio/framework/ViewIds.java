/*
 * Holds the view ids the framework looks up, as int fields. Most are compile-time constants copied
 * into callers. The eight fields declared last, seven layer ids and toast_text, are set by the
 * static block and read from ViewIds at run time, which initializes the class on first access.
 */
package com.zenrivio.framework;

/**
 * View resource ids used by the framework.
 */
public final class ViewIds {
    public static final int actionbar_menugroup = 0x7f0f0004;
    public static final int activity = 0x7f0f001f;
    public static final int alert_title = 0x7f0f00d9;
    /**
     * The button and padding ids alternate by value: padding01 0x7f0f00df, button1 0x7f0f00e0,
     * padding12 0x7f0f00e1, button2 0x7f0f00e2, padding23 0x7f0f00e3, button3 0x7f0f00e4,
     * padding34 0x7f0f00e5.
     */
    public static final int button1 = 0x7f0f00e0;
    public static final int button2 = 0x7f0f00e2;
    public static final int button3 = 0x7f0f00e4;
    public static final int button_panel = 0x7f0f00de;
    public static final int content = 0x7f0f01ac;
    public static final int content_panel = 0x7f0f00db;
    public static final int custom = 0x7f0f0058;
    public static final int customPanel = 0x7f0f0057;
    public static final int edittext_container = 0x7f0f01c5;
    public static final int icon = 0x7f0f004a;
    /**
     * IntegerIds and StringIds also declare menu_notifications, with different values (0x7f0d000b
     * and 0x7f080119). The class named at the call site decides which id is used.
     */
    public static final int menu_notifications = 0x7f0f024f;
    public static final int mainPane = 0x7f0f0007;
    public static final int menubar = 0x7f0f0008;
    public static final int menubarDecor = 0x7f0f0009;
    public static final int menubar_menugroup = 0x7f0f000a;
    public static final int message = 0x7f0f00dd;
    public static final int nested = 0x7f0f0020;
    public static final int padding01 = 0x7f0f00df;
    public static final int padding12 = 0x7f0f00e1;
    public static final int padding23 = 0x7f0f00e3;
    public static final int padding34 = 0x7f0f00e5;
    public static final int paneEntries = 0x7f0f000b;
    public static final int paneMenus = 0x7f0f000c;
    public static final int parallel = 0x7f0f0021;
    public static final int parentPanel = 0x7f0f004e;
    public static final int preferences = 0x7f0f000d;
    public static final int scroll_view = 0x7f0f00dc;
    public static final int slider = 0x7f0f0010;
    public static final int subPane = 0x7f0f0012;
    public static final int summary = 0x7f0f010c;
    public static final int title = 0x7f0f004b;
    public static final int title_divider = 0x7f0f00da;
    public static final int title_panel = 0x7f0f00d8;
    public static final int title_template = 0x7f0f0050;
    public static final int twoPaneIndicator = 0x7f0f0013;
// These identifiers are assigned in the static initializer, so they are not compile-time constants
   public static final int bottomBannerLayer;
   public static final int contentLayer;
   public static final int leftBannerLayer;
   public static final int overlayLayer;
   public static final int rightBannerLayer;
   public static final int toast_text;
   public static final int topBannerLayer;
   public static final int topmostLayer;

   static {
       // The seven layer ids are consecutive but listed by name, not value: top 0x7f0f0087, bottom
       // 0x7f0f0088, left 0x7f0f0089, right 0x7f0f008a, content 0x7f0f008b, overlay 0x7f0f008c,
       // topmost 0x7f0f008d.
       bottomBannerLayer = 0x7f0f0088;
       contentLayer = 0x7f0f008b;
       leftBannerLayer = 0x7f0f0089;
       overlayLayer = 0x7f0f008c;
       rightBannerLayer = 0x7f0f008a;
       toast_text = 0x7f0f0216;
       topBannerLayer = 0x7f0f0087;
       topmostLayer = 0x7f0f008d;
   }
}
