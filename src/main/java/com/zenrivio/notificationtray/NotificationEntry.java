package com.zenrivio.notificationtray;

import android.app.PendingIntent;

/**
 * Plain data for one tray event. NotificationTray reads its fields directly.
 */
public class NotificationEntry implements Cloneable {

    /*
     * ! Notification ID
     */
    public int mid;

    /*
     * ! Priority
     */
    public int priority;

    /*
     * ! Notification flags
     */
    public int flags;

    /*
     * ! Ticker text to be shown
     */
    public CharSequence tickerText;

    /*
     * ! Ticke text to be displayed to notification tray UI
     */
    public CharSequence contentText;

    /*
     * ! User defined tag
     */
    public NotificationTag tag;

    /*
     * ! Intent to show the event details
     */
    public PendingIntent contentIntent;

    /*
     * ! Intent to be fired when user clicks 'Clear'
     */
    public PendingIntent deleteIntent;

    /*
     * ! Special timestamp managed by notification tray
     */
    long timestamp;

	/**
	 * Makes a shallow copy. The tag and intents are shared with the source.
	 */
	public NotificationEntry copy() {
		NotificationEntry n = new NotificationEntry();

		n.mid = mid;
		n.priority = priority;
		n.flags = flags;
		n.tickerText = tickerText;
		// An entry without content text shows its ticker text in the tray.
		n.contentText = (contentText == null) ? tickerText : contentText;
		n.tag = tag;
		n.contentIntent = contentIntent;
		n.deleteIntent = deleteIntent;
		// The timestamp is not copied but set to the copy time, so a copy always counts as newer
		// than its source.
		n.timestamp = System.nanoTime();

		return n;
	}

    /**
     * True only when every bit of flag is set. A flag of 0 is always true.
     */
    boolean hasFlag(final int flag) {
        return (flags & flag) == flag;
    }

	/**
	 * Delegates to copy(), so super.clone() is never called and the declared exception is never
	 * thrown.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public String toString() {
		// @formatter:off
		StringBuilder builder = new StringBuilder(128).append(
				"Notification").append(" { ").append("mid").append(" = ")
				.append(mid).append(", ").append("mPriority").append(" = ")
				.append(priority).append(", ").append("mFlags").append(" = ")
				.append(Integer.toHexString(flags)).append(", ")
				.append("mTickerText").append(" = ").append(tickerText)
				.append(" }");
		// @formatter:on
		return builder.toString();
	}

}
