package com.zenrivio.advisory.ui;

/**
 * Told when an app of a remedy's list is tapped, so the host can show its animation layout while
 * the store or the app opens. The card host names its handler onLoadingStarted, the advice screen
 * onAnimationEnd; onAppClick reaches both.
 */
interface AdviceFragmentCallback {

    /**
     * An app in the remedy's list was tapped.
     */
    default void onAppClick() {
        onLoadingStarted();
        onAnimationEnd();
    }

    default void onLoadingStarted() {
    }

    default void onAnimationEnd() {
    }
}
