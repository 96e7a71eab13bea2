/*
 * Groups integer tables by name. Each int array lists the values of one group, and each int
 * constant named Group_attr gives a position within the array with the same prefix; every shown
 * constant falls inside its array's bounds. Positions are named only for some entries, so several
 * arrays hold more values than they have constants.
 */
package com.zenrivio.plugin;

public final class Styleable {
    public static final int AutoCompleteTextView_android_completionHint = 0;
    public static final int CheckBoxPreference_android_summaryOff = 1;
    public static final int CheckBoxPreference_android_summaryOn = 0;
    public static final int DialogPreference_android_dialogMessage = 1;
    public static final int DialogPreference_android_dialogTitle = 0;
    public static final int DialogPreference_android_negativeButtonText = 3;
    public static final int DialogPreference_android_positiveButtonText = 2;
    public static final int ExpandableListView_android_childIndicator = 1;
    public static final int ExpandableListView_android_groupIndicator = 0;
    public static final int FeaturePreference_featureUri = 0;
    public static final int FrameLayout_android_foreground = 0;
    public static final int ImageView_android_src = 0;
    public static final int ListPreference_android_entries = 0;
    public static final int ListPreference_android_entryValues = 1;
    public static final int ListView_android_divider = 1;
    public static final int ListView_android_entries = 0;
    public static final int MenuItem_android_id = 2;
    public static final int MenuItem_android_title = 7;
    public static final int MenuItem_android_titleCondensed = 8;
    public static final int MultiSelectListPreference_android_entries = 0;
    public static final int MultiSelectListPreference_android_entryValues = 1;
    public static final int PreferenceHeader_android_breadCrumbShortTitle = 3;
    public static final int PreferenceHeader_android_breadCrumbTitle = 2;
    public static final int PreferenceHeader_android_summary = 1;
    public static final int PreferenceHeader_android_title = 0;
    public static final int Preference_android_dependency = 3;
    public static final int Preference_android_key = 1;
    public static final int Preference_android_summary = 2;
    public static final int Preference_android_title = 0;
    public static final int SwitchPreference_android_summaryOff = 1;
    public static final int SwitchPreference_android_summaryOn = 0;
    public static final int SwitchPreference_android_switchTextOff = 3;
    public static final int SwitchPreference_android_switchTextOn = 2;
    public static final int Switch_android_textOff = 1;
    public static final int Switch_android_textOn = 0;
    public static final int TextView_android_digits = 2;
    public static final int TextView_android_hint = 1;
    public static final int TextView_android_inputMethod = 3;
    public static final int TextView_android_text = 0;
    public static final int ToggleButton_android_textOff = 1;
    public static final int ToggleButton_android_textOn = 0;
    public static final int View_android_background = 1;
    /**
     * A single-entry array, so its only index constant is 0.
     */
    public static final int[] AutoCompleteTextView = new int[]{16843122};
    public static final int[] CheckBoxPreference = new int[]{16843247, 16843248};
    /**
     * The constants follow array order: DialogPreference_android_negativeButtonText = 3 selects
     * the fourth value, 16843254.
     */
    public static final int[] DialogPreference = new int[]{16843250, 16843251, 16843253, 16843254};
    public static final int[] ExpandableListView = new int[]{16843019, 16843020};
    public static final int[] FeaturePreference = new int[]{2130772155};
    public static final int[] FrameLayout = new int[]{16843017};
    public static final int[] ImageView = new int[]{16843033};
    /**
     * ListPreference and MultiSelectListPreference hold the same two values, and both name entries
     * at 0 and entryValues at 1.
     */
    public static final int[] ListPreference = new int[]{16842930, 16843256};
    /**
     * ListView shares its first value with ListPreference, and both name that position entries at
     * index 0.
     */
    public static final int[] ListView = new int[]{16842930, 16843049};
    /**
     * Seventeen values, but only positions 2, 7 and 8 have constants (id, title, titleCondensed).
     */
    public static final int[] MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772245, 2130772246, 2130772247, 2130772248};
    public static final int[] MultiSelectListPreference = new int[]{16842930, 16843256};
    /**
     * Preference and PreferenceHeader share their first value, which both name title at index 0.
     */
    public static final int[] Preference = new int[]{16843233, 16843240, 16843241, 16843244};
    public static final int[] PreferenceHeader = new int[]{16843233, 16843241, 16843523, 16843524};
    /**
     * Switch and ToggleButton use identical arrays, and both place textOn at 0 and textOff at 1.
     */
    public static final int[] Switch = new int[]{16843044, 16843045};
    public static final int[] SwitchPreference = new int[]{16843247, 16843248, 16843627, 16843628};
    public static final int[] TextView = new int[]{16843087, 16843088, 16843110, 16843112};
    public static final int[] ToggleButton = new int[]{16843044, 16843045};
    /**
     * Of these six values, only position 1, background, is named.
     */
    public static final int[] View = new int[]{16842752, 16842964, 16842970, 2130772305, 2130772306, 2130772307};
}
