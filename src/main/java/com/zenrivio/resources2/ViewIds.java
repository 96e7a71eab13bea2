/*
 * Maps view names to int identifiers beginning 0x7f0f, one public static final field per view.
 * Fields are ordered mostly by name rather than by value, so neighbouring lines can hold far-apart
 * numbers. text and toast_layout_root are assigned in the static block, so unlike the rest they
 * are not compile-time constants.
 */
package com.zenrivio.resources2;

public final class ViewIds {

    /**
     * As values, the about group runs from aboutHeader 0x7f0f01d6 through aboutSiteRatingLabel
     * 0x7f0f01e5 without matching this alphabetical order; for example aboutCaptionText,
     * 0x7f0f01da, sits three above aboutCaption.
     */
    public static final int aboutCaption = 0x7f0f01d7;
    public static final int aboutCaptionText = 0x7f0f01da;
    public static final int aboutCopyright = 0x7f0f01d9;
    public static final int aboutFooter = 0x7f0f01d8;
    public static final int aboutHeader = 0x7f0f01d6;
    public static final int aboutSecureSearchLabel = 0x7f0f01e3;
    public static final int aboutSecureSearchTable = 0x7f0f01e4;
    public static final int aboutSiteAnnotations = 0x7f0f01db;
    public static final int aboutSiteAnnotationsTable = 0x7f0f01dc;
    public static final int aboutSiteRatingGreenLabel = 0x7f0f01df;
    public static final int aboutSiteRatingGreyLabel = 0x7f0f01e2;
    public static final int aboutSiteRatingHackersafeLabel = 0x7f0f01dd;
    public static final int aboutSiteRatingHackersafeText = 0x7f0f01de;
    public static final int aboutSiteRatingLabel = 0x7f0f01e5;
    public static final int aboutSiteRatingRedLabel = 0x7f0f01e1;
    public static final int aboutSiteRatingYellowLabel = 0x7f0f01e0;

    public static final int actionbar_menugroup = 0x7f0f0004;

    public static final int activity = 0x7f0f001f;
    public static final int alert_title = 0x7f0f00d9;

    /**
     * The layer ids run consecutively from topBannerLayer 0x7f0f0087 through the bottom, left and
     * right banners, contentLayer and overlayLayer to topmostLayer 0x7f0f008d.
     */
    public static final int bottomBannerLayer = 0x7f0f0088;
    /**
     * The alert buttons and their padding views interleave by value: padding01 0x7f0f00df, button1
     * 0x7f0f00e0, padding12 0x7f0f00e1, button2 0x7f0f00e2, and so on up to padding34 0x7f0f00e5.
     */
    public static final int button1 = 0x7f0f00e0;
    public static final int button2 = 0x7f0f00e2;
    public static final int button3 = 0x7f0f00e4;
    public static final int button_panel = 0x7f0f00de;

    public static final int content = 0x7f0f01ac;
    public static final int contentLayer = 0x7f0f008b;
    public static final int content_panel = 0x7f0f00db;

    public static final int customPanel = 0x7f0f0057;
    public static final int custom = 0x7f0f0058;
    public static final int edittext_container = 0x7f0f01c5;
    public static final int icon = 0x7f0f004a;
    public static final int leftBannerLayer = 0x7f0f0089;
    public static final int mainPane = 0x7f0f0007;

    /**
     * Each of help, settings and tutorial has an sa_menu_ id one below its menu_ id, e.g.
     * sa_menu_help 0x7f0f01d0 and menu_help 0x7f0f01d1; menu_notifications, 0x7f0f024f, has no sa_
     * partner.
     */
    public static final int menu_help = 0x7f0f01d1;
    public static final int menu_notifications = 0x7f0f024f;
    public static final int menu_settings = 0x7f0f01d3;
    public static final int menu_tutorial = 0x7f0f01d5;
    public static final int menubar = 0x7f0f0008;
    public static final int menubarDecor = 0x7f0f0009;
    public static final int menubar_menugroup = 0x7f0f000a;
    public static final int message = 0x7f0f00dd;

    public static final int nested = 0x7f0f0020;
    public static final int notificationIcon = 0x7f0f01e6;
    public static final int notificationText = 0x7f0f01e7;
    public static final int notificationText2 = 0x7f0f01e8;
    public static final int overlayLayer = 0x7f0f008c;
    public static final int padding01 = 0x7f0f00df;
    public static final int padding12 = 0x7f0f00e1;
    public static final int padding23 = 0x7f0f00e3;
    public static final int padding34 = 0x7f0f00e5;
    public static final int paneEntries = 0x7f0f000b;
    public static final int paneMenus = 0x7f0f000c;
    public static final int parallel = 0x7f0f0021;
    public static final int parentPanel = 0x7f0f004e;

    public static final int preferences = 0x7f0f000d;
    public static final int rightBannerLayer = 0x7f0f008a;
    public static final int sa_browser_toast_app_icon = 0x7f0f01cd;
    public static final int sa_entry_web = 0x7f0f01ce;
    public static final int sa_entry_wp = 0x7f0f01cf;
    public static final int sa_menu_help = 0x7f0f01d0;
    public static final int sa_menu_settings = 0x7f0f01d2;
    public static final int sa_menu_tutorial = 0x7f0f01d4;
    public static final int scroll_view = 0x7f0f00dc;
    public static final int slider = 0x7f0f0010;
    public static final int subPane = 0x7f0f0012;
    public static final int summary = 0x7f0f010c;

    /**
     * Blank final set to 0x7f0f01bf in the static block, so a switch statement cannot use text as
     * a case label, and reading it initialises ViewIds.
     */
    public static final int text;
    public static final int title = 0x7f0f004b;
    public static final int title_divider = 0x7f0f00da;
    public static final int title_panel = 0x7f0f00d8;
    public static final int title_template = 0x7f0f0050;
    public static final int toast_internal_layout = 0x7f0f01cc;
    public static final int toast_layout_root;
    public static final int toast_text = 0x7f0f0216;
    public static final int topBannerLayer = 0x7f0f0087;
    public static final int topmostLayer = 0x7f0f008d;

    public static final int twoPaneIndicator = 0x7f0f0013;

    static {
        // Runs once at class initialisation, assigning text and toast_layout_root exactly once as
        // Java requires for blank static finals.
        text = 0x7f0f01bf;
        toast_layout_root = 0x7f0f01cb;
    }
}
