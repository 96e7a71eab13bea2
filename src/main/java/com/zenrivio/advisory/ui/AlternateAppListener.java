package com.zenrivio.advisory.ui;

/**
 * Told when the user picks one of the alternate apps an AlternateAppsView lists.
 */
public interface AlternateAppListener {
    void onAlternateAppSelected();
}
