/*
 * Scrolls the alternate-apps ScrollView to a y equal to its own getBottom(), which ScrollView
 * clamps to its scroll range. The toggle listener posts this after the panel opens or closes.
 */
package com.zenrivio.advisory.ui;

class ScrollToBottomRunnable implements Runnable
{
    final AlternateAppsToggleListener toggleListener;

    ScrollToBottomRunnable(AlternateAppsToggleListener toggleListener)
    {
        this.toggleListener = toggleListener;
    }

    public void run()
    {
        toggleListener.view.scrollView.scrollTo(0, toggleListener.view.scrollView.getBottom());
    }
}
