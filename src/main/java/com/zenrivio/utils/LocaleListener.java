package com.zenrivio.utils;

/**
 * Told by {@link LocaleChangedManager} when the device locale changed.
 */
public interface LocaleListener {
    void onLocaleChanged();
}
