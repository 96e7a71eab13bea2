package com.zenrivio.resources2;

import com.zenrivio.advisory.R;

/**
 * Holds string resource IDs. Unlike the other holders here they are not pinned numbers but the
 * build's generated IDs.
 */
public final class StringIds {

    public static final int sa_browser_notification = R.string.sa_browser_notification;

    public static final int start_browsing_title = R.string.start_browsing_title;
}
