/*
 * Pairs int arrays of attribute ids with int constants that give each attribute's position within
 * its array. An array and its constants work only as a pair: the array lists the ids, and each
 * constant names one slot in it. The class holds nothing besides these constants. All of the
 * constants except the seven Instrumentation indices are set where they are declared, and those
 * seven are assigned in the static block at the end.
 */
package com.zenrivio.resources;

/**
 * Styleable attribute id arrays, together with the index of each attribute within its array.
 */
public final class ResourceIds {
   /**
    * Eight consecutive ids, so each index is the offset from the first:
    * ActionFragment_actionFragmentClearStack = 7 selects 2130772003 and
    * ActionFragment_actionIntent = 0 selects 2130771996. The constants below use every position
    * from 0 to 7 exactly once, so reordering this array without updating them makes lookups return
    * the wrong attribute.
    */
   public static final int[] ActionFragment = new int[]{2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003};
   /**
    * Each initialized index here is a compile-time constant, so Java copies its value into the
    * classes that use it; after a value changes, those classes must be recompiled or they keep the
    * old position.
    */
   public static final int ActionFragment_actionFragment = 1;
   public static final int ActionFragment_actionFragmentClearStack = 7;
   public static final int ActionFragment_actionFragmentId = 2;
   public static final int ActionFragment_actionFragmentLevel = 6;
   public static final int ActionFragment_actionFragmentRepeatable = 5;
   public static final int ActionFragment_actionFragmentStack = 4;
   public static final int ActionFragment_actionFragmentTag = 3;
   public static final int ActionFragment_actionIntent = 0;
   /**
    * A one-element array, so its only valid index is 0; any other index falls outside the array.
    */
   public static final int[] AutoCompleteTextView = new int[]{16843122};
   public static final int AutoCompleteTextView_android_completionHint = 0;
   public static final int[] BannerFragment = new int[]{2130772128};
   public static final int BannerFragment_bannerCloseable = 0;
   /**
    * The first id, 2130772129, is also index 0 of PreferenceFragment, and the second, 2130772155,
    * is the sole entry of FeaturePreference. A shared id can sit at a different position in each
    * array (index 1 here, 0 there), so pair an array only with its own group's constants.
    */
   public static final int[] BaseFragment = new int[]{2130772129, 2130772155};
   public static final int BaseFragment_featureUri = 1;
   public static final int BaseFragment_name = 0;
   /**
    * summaryOn is index 0 and summaryOff index 1 although they are declared in the other order,
    * because the constants are listed by name, not by position.
    */
   public static final int[] CheckBoxPreference = new int[]{16843247, 16843248};
   public static final int CheckBoxPreference_android_summaryOff = 1;
   public static final int CheckBoxPreference_android_summaryOn = 0;
   public static final int[] ContextMenuFragment = new int[]{2130772133};
   public static final int ContextMenuFragment_menuContext = 0;
   public static final int[] DeviceGroupEntry = new int[]{2130772134};
   public static final int DeviceGroupEntry_deviceName = 0;
   /**
    * The ids here are not consecutive, so an index cannot be worked out from an id;
    * positiveButtonText at index 2 is 16843253, the same id that PreferenceHelpCategory holds at
    * index 0.
    */
   public static final int[] DialogPreference = new int[]{16843250, 16843251, 16843253, 16843254};
   public static final int DialogPreference_android_dialogMessage = 1;
   public static final int DialogPreference_android_dialogTitle = 0;
   public static final int DialogPreference_android_negativeButtonText = 3;
   public static final int DialogPreference_android_positiveButtonText = 2;
   /**
    * Four consecutive ids whose constants give background, icon, title and summary the positions 0
    * to 3 in that order.
    */
   public static final int[] EntryFragment = new int[]{2130772143, 2130772144, 2130772145, 2130772146};
   public static final int EntryFragment_entryBackground = 0;
   public static final int EntryFragment_entryIcon = 1;
   public static final int EntryFragment_entrySummary = 3;
   public static final int EntryFragment_entryTitle = 2;
   /**
    * Constants named ActionFragment... in this group point into this array, 2130772147 upward, not
    * into the ActionFragment array above; EntryPreference_ActionFragment = 0 and
    * ActionFragment_actionFragment = 1 pick different ids.
    */
   public static final int[] EntryPreference = new int[]{2130772147, 2130772148, 2130772149, 2130772150, 2130772151};
   public static final int EntryPreference_ActionFragment = 0;
   public static final int EntryPreference_ActionFragmentClearStack = 4;
   public static final int EntryPreference_ActionFragmentId = 1;
   public static final int EntryPreference_ActionFragmentStack = 3;
   public static final int EntryPreference_ActionFragmentTag = 2;
   public static final int[] ExpandableListView = new int[]{16843019, 16843020};
   public static final int ExpandableListView_android_childIndicator = 1;
   public static final int ExpandableListView_android_groupIndicator = 0;
   /**
    * disabledIcon, disabledIntent and disabledFragment sit at 0, 1 and 2, matching the three
    * consecutive ids.
    */
   public static final int[] FeatureFragment = new int[]{2130772152, 2130772153, 2130772154};
   public static final int FeatureFragment_disabledFragment = 2;
   public static final int FeatureFragment_disabledIcon = 0;
   public static final int FeatureFragment_disabledIntent = 1;
   public static final int[] FeaturePreference = new int[]{2130772155};
   public static final int FeaturePreference_featureUri = 0;
   /**
    * name, id and tag map to 0, 1 and 2, so index 1 reads 16842960, the id that MenuItem places at
    * its index 2.
    */
   public static final int[] Fragment = new int[]{16842755, 16842960, 16842961};
   public static final int Fragment_android_id = 1;
   public static final int Fragment_android_name = 0;
   public static final int Fragment_android_tag = 2;
   public static final int[] FrameLayout = new int[]{16843017};
   public static final int FrameLayout_android_foreground = 0;
   public static final int[] ImageView = new int[]{16843033};
   public static final int ImageView_android_src = 0;
   /**
    * Seven consecutive ids whose index constants get no value on their own lines; the static block
    * at the end assigns them positions 0 to 6.
    */
   public static final int[] Instrumentation = new int[]{2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162};
   /**
    * A blank final with no initializer, so it is not a compile-time constant: users read it at run
    * time instead of inlining it, and it cannot serve as a switch case label.
    */
   public static final int Instrumentation_days_history;
   public static final int Instrumentation_interval_send;
   public static final int Instrumentation_size_history;
   public static final int Instrumentation_time_random;
   public static final int Instrumentation_time_send;
   public static final int Instrumentation_url_instrumq;
   public static final int Instrumentation_url_vil;
   public static final int[] ListGroupFragment = new int[]{2130772166};
   public static final int ListGroupFragment_adjustItemBackground = 0;
   /**
    * ListPreference and MultiSelectListPreference hold the same two ids in the same order, so
    * their constants agree; ListView also puts 16842930 at index 0 but pairs it with a different
    * second id.
    */
   public static final int[] ListPreference = new int[]{16842930, 16843256};
   public static final int ListPreference_android_entries = 0;
   public static final int ListPreference_android_entryValues = 1;
   public static final int[] ListView = new int[]{16842930, 16843049};
   public static final int ListView_android_divider = 1;
   public static final int ListView_android_entries = 0;
   /**
    * Sixty-nine consecutive ids, so a theme index equals the id minus 2130772170:
    * MTheme_EntryPreferenceStyle = 68 selects the last id, 2130772238, and
    * MTheme_actionbarTitleStyle = 0 selects the first.
    */
   public static final int[] MTheme = new int[]{2130772170, 2130772171, 2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237, 2130772238};
   /**
    * The 69 constants that follow use every index from 0 to 68 exactly once; they are ordered by
    * name with capitals first, which is why the highest index leads.
    */
   public static final int MTheme_EntryPreferenceStyle = 68;
   public static final int MTheme_actionbarButtonStyle = 1;
   public static final int MTheme_actionbarTitleStyle = 0;
   public static final int MTheme_bannerBackgroundDrawable = 53;
   public static final int MTheme_bannerCloseDrawable = 56;
   public static final int MTheme_bannerEmphaticTextColor = 54;
   public static final int MTheme_bannerMinimumHeight = 57;
   public static final int MTheme_bannerNormalTextColor = 55;
   public static final int MTheme_bottomMenubarBackgroundDrawable = 42;
   public static final int MTheme_emphaticTextColor = 8;
   public static final int MTheme_entryBackgroundDrawable = 18;
   public static final int MTheme_entryEmphaticTextColor = 20;
   public static final int MTheme_entryMinimumHeight = 25;
   public static final int MTheme_entryNextDrawable = 19;
   public static final int MTheme_entryNormalTextColor = 21;
   public static final int MTheme_entryRemindingTextColor = 24;
   public static final int MTheme_entryRiskTextColor = 23;
   public static final int MTheme_entrySafeTextColor = 22;
   public static final int MTheme_horizontalMenubarDivider = 46;
   public static final int MTheme_horizontalMenubarMinimumHeight = 45;
   public static final int MTheme_largeTextAppearance = 4;
   public static final int MTheme_leftMenubarBackgroundDrawable = 43;
   public static final int MTheme_lineDividerColor = 12;
   public static final int MTheme_linkTextColor = 10;
   public static final int MTheme_mainPaneEmphaticEntryTextColor = 15;
   public static final int MTheme_mainPaneEntryBackgroundDrawable = 14;
   public static final int MTheme_mainPaneEntryNextDrawable = 17;
   public static final int MTheme_mainPaneFillBackgroundDrawable = 13;
   public static final int MTheme_mainPaneNormalEntryTextColor = 16;
   public static final int MTheme_mediumTextAppearance = 3;
   public static final int MTheme_menubarEmphaticTextColor = 50;
   public static final int MTheme_menubarItemBackgroundDrawable = 49;
   public static final int MTheme_menubarNextDrawable = 52;
   public static final int MTheme_menubarNormalTextColor = 51;
   public static final int MTheme_nextDrawable = 11;
   public static final int MTheme_normalTextColor = 9;
   public static final int MTheme_notificationBackgroundDrawable = 36;
   public static final int MTheme_notificationClearDrawable = 40;
   public static final int MTheme_notificationEmphaticTextColor = 37;
   public static final int MTheme_notificationNextDrawable = 39;
   public static final int MTheme_notificationNormalTextColor = 38;
   public static final int MTheme_onOffPreferenceStyle = 59;
   public static final int MTheme_pageBackgroundDrawable = 27;
   public static final int MTheme_pageBottomBackgroundDrawable = 29;
   public static final int MTheme_pageEmphaticTextColor = 31;
   public static final int MTheme_pageMargin = 26;
   public static final int MTheme_pageNormalTextColor = 32;
   public static final int MTheme_pageNotchBackgroundDrawable = 30;
   public static final int MTheme_pageRemindingTextColor = 35;
   public static final int MTheme_pageRiskTextColor = 34;
   public static final int MTheme_pageSafeTextColor = 33;
   public static final int MTheme_pageTopBackgroundDrawable = 28;
   public static final int MTheme_preferenceEmphaticTextColor = 61;
   public static final int MTheme_preferenceEntryBackgroundDrawable = 64;
   public static final int MTheme_preferenceEntryNextDrawable = 66;
   public static final int MTheme_preferenceEntryTextColor = 65;
   public static final int MTheme_preferenceHelpCategoryStyle = 58;
   public static final int MTheme_preferenceLayoutGrandChild = 67;
   public static final int MTheme_preferenceNextDrawable = 63;
   public static final int MTheme_preferenceNormalTextColor = 62;
   public static final int MTheme_preferenceScreenBackgroundDrawable = 60;
   /**
    * Index 2 lies between the action bar styles at 0 and 1 and the text appearances at 3 to 7, so
    * related theme attributes occupy runs of adjacent positions.
    */
   public static final int MTheme_progressBarStyleH = 2;
   public static final int MTheme_rightMenubarBackgroundDrawable = 44;
   public static final int MTheme_smallTextAppearance = 6;
   public static final int MTheme_tinyTextAppearance = 7;
   public static final int MTheme_topMenubarBackgroundDrawable = 41;
   public static final int MTheme_verticalMenubarDivider = 48;
   public static final int MTheme_verticalMenubarMinimumWidth = 47;
   public static final int MTheme_xlargeTextAppearance = 5;
   /**
    * Six consecutive ids; menuRes is at 0 and menuTitle at 5, so a title lookup reads 2130772244.
    */
   public static final int[] MenuFragment = new int[]{2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244};
   public static final int MenuFragment_menuGroup = 2;
   public static final int MenuFragment_menuIcon = 4;
   public static final int MenuFragment_menuId = 1;
   public static final int MenuFragment_menuOrder = 3;
   public static final int MenuFragment_menuRes = 0;
   public static final int MenuFragment_menuTitle = 5;
   /**
    * Seventeen ids, thirteen in the lower range and four from 2130772245 up, with named constants
    * only for positions 2, 7 and 8; title at 7 is 16843233, the id that Preference and
    * PreferenceHeader keep at index 0.
    */
   public static final int[] MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772245, 2130772246, 2130772247, 2130772248};
   public static final int MenuItem_android_id = 2;
   public static final int MenuItem_android_title = 7;
   public static final int MenuItem_android_titleCondensed = 8;
   public static final int[] MultiSelectListPreference = new int[]{16842930, 16843256};
   public static final int MultiSelectListPreference_android_entries = 0;
   public static final int MultiSelectListPreference_android_entryValues = 1;
   /**
    * titleFormat, onText, offText, onColor and offColor take positions 0 to 4 in that order.
    */
   public static final int[] OnOffPreference = new int[]{2130772250, 2130772251, 2130772252, 2130772253, 2130772254};
   public static final int OnOffPreference_offColor = 4;
   public static final int OnOffPreference_offText = 2;
   public static final int OnOffPreference_onColor = 3;
   public static final int OnOffPreference_onText = 1;
   public static final int OnOffPreference_titleFormat = 0;
   public static final int[] PaneFragment = new int[]{2130772255};
   public static final int PaneFragment_paneMenuGroup = 0;
   /**
    * Preference's index constants appear further down, after the PreferenceHelpCategory group,
    * because the fields are ordered by name: title 0, key 1, summary 2, dependency 3.
    */
   public static final int[] Preference = new int[]{16843233, 16843240, 16843241, 16843244};
   /**
    * Index 0 repeats BaseFragment's first id, so PreferenceFragment_name and BaseFragment_name
    * both read 2130772129; prefTitle and prefXml follow at 1 and 2.
    */
   public static final int[] PreferenceFragment = new int[]{2130772129, 2130772258, 2130772259};
   public static final int PreferenceFragment_name = 0;
   public static final int PreferenceFragment_prefTitle = 1;
   public static final int PreferenceFragment_prefXml = 2;
   /**
    * title at 0 shares id 16843233 with Preference index 0, but summary here sits at 1 (16843241),
    * while Preference keeps that same id at index 2.
    */
   public static final int[] PreferenceHeader = new int[]{16843233, 16843241, 16843523, 16843524};
   public static final int PreferenceHeader_android_breadCrumbShortTitle = 3;
   public static final int PreferenceHeader_android_breadCrumbTitle = 2;
   public static final int PreferenceHeader_android_summary = 1;
   public static final int PreferenceHeader_android_title = 0;
   /**
    * Two ids from the lower range are followed by one from the higher range, help at index 2;
    * positiveButtonText at 0 is the id DialogPreference keeps at index 2.
    */
   public static final int[] PreferenceHelpCategory = new int[]{16843253, 16843255, 2130772260};
   public static final int PreferenceHelpCategory_android_dialogLayout = 1;
   public static final int PreferenceHelpCategory_android_positiveButtonText = 0;
   public static final int PreferenceHelpCategory_help = 2;
   public static final int Preference_android_dependency = 3;
   public static final int Preference_android_key = 1;
   public static final int Preference_android_summary = 2;
   public static final int Preference_android_title = 0;
   /**
    * Seven ids indexed 0 to 6: orientation comes first at 16842948, and the rest run consecutively
    * from 16843351 to 16843356.
    */
   public static final int[] SlidingDrawer = new int[]{16842948, 16843351, 16843352, 16843353, 16843354, 16843355, 16843356};
   public static final int SlidingDrawer_android_allowSingleTap = 3;
   public static final int SlidingDrawer_android_animateOnClick = 6;
   public static final int SlidingDrawer_android_bottomOffset = 1;
   public static final int SlidingDrawer_android_content = 5;
   public static final int SlidingDrawer_android_handle = 4;
   public static final int SlidingDrawer_android_orientation = 0;
   public static final int SlidingDrawer_android_topOffset = 2;
   public static final int[] StatusFeatureFragment = new int[]{2130772281, 2130772282};
   public static final int StatusFeatureFragment_statusIndicator = 0;
   public static final int StatusFeatureFragment_statusRating = 1;
   /**
    * Switch and ToggleButton hold the same two ids, with textOn at 0 and textOff at 1 in both;
    * Switch's constants appear after the SwitchPreference group because of name order.
    */
   public static final int[] Switch = new int[]{16843044, 16843045};
   /**
    * Positions 0 and 1 repeat CheckBoxPreference's summaryOn and summaryOff ids, and the switch
    * texts follow at 2 and 3, so either group's summary index reads the same id here.
    */
   public static final int[] SwitchPreference = new int[]{16843247, 16843248, 16843627, 16843628};
   public static final int SwitchPreference_android_summaryOff = 1;
   public static final int SwitchPreference_android_summaryOn = 0;
   public static final int SwitchPreference_android_switchTextOff = 3;
   public static final int SwitchPreference_android_switchTextOn = 2;
   public static final int Switch_android_textOff = 1;
   public static final int Switch_android_textOn = 0;
   /**
    * Array order is text, hint, digits, inputMethod, matching the indices 0 to 3.
    */
   public static final int[] TextView = new int[]{16843087, 16843088, 16843110, 16843112};
   public static final int TextView_android_digits = 2;
   public static final int TextView_android_hint = 1;
   public static final int TextView_android_inputMethod = 3;
   public static final int TextView_android_text = 0;
   public static final int[] ToggleButton = new int[]{16843044, 16843045};
   public static final int ToggleButton_android_textOff = 1;
   public static final int ToggleButton_android_textOn = 0;
   /**
    * Six ids with one named constant, View_android_background = 1, declared at the end of the
    * class; that index reads 16842964.
    */
   public static final int[] View = new int[]{16842752, 16842964, 16842970, 2130772305, 2130772306, 2130772307};
   /**
    * Twelve consecutive ids; the constants use every index from 0 to 11 once, from fadeOutDelay at
    * 0 to outsideOffset at 11.
    */
   public static final int[] ViewPagerExtensions = new int[]{2130772310, 2130772311, 2130772312, 2130772313, 2130772314, 2130772315, 2130772316, 2130772317, 2130772318, 2130772319, 2130772320, 2130772321};
   public static final int ViewPagerExtensions_dividerColor = 7;
   public static final int ViewPagerExtensions_dividerDrawable = 10;
   public static final int ViewPagerExtensions_dividerMarginBottom = 9;
   public static final int ViewPagerExtensions_dividerMarginTop = 8;
   public static final int ViewPagerExtensions_fadeOutDelay = 0;
   public static final int ViewPagerExtensions_fadeOutDuration = 1;
   public static final int ViewPagerExtensions_lineColor = 3;
   public static final int ViewPagerExtensions_lineColorSelected = 4;
   public static final int ViewPagerExtensions_lineHeight = 5;
   public static final int ViewPagerExtensions_lineHeightSelected = 6;
   public static final int ViewPagerExtensions_outsideOffset = 11;
   public static final int ViewPagerExtensions_textColorSelected = 2;
   public static final int View_android_background = 1;

   static {
      // Runs once, when the class is initialized, and gives the seven blank finals their positions
      // in array order, so Instrumentation_url_instrumq selects 2130772156. Java requires each one
      // to be assigned exactly once by the end of this block, so a missing or repeated assignment
      // does not compile.
      Instrumentation_url_instrumq = 0;
      Instrumentation_url_vil = 1;
      Instrumentation_size_history = 2;
      Instrumentation_interval_send = 3;
      Instrumentation_days_history = 4;
      Instrumentation_time_send = 5;
      // The last assignment gives time_random index 6, the highest valid position in the
      // seven-element Instrumentation array, selecting 2130772162.
      Instrumentation_time_random = 6;
   }
}
