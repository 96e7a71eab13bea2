package com.zenrivio.wp.sdk;

/**
 * Reports a failure of the Web Protection SDK. When the failure was caused by
 * another exception, that exception is kept as the external cause.
 */
public class WPSDKException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps an exception raised outside the SDK.
	 * 
	 * @param aExternal
	 *            The original exception.
	 */
	public WPSDKException(final Exception aExternal) {
		super(aExternal);
	}

	/**
	 * Creates an exception with a message.
	 * 
	 * @param aMessage
	 *            The error description.
	 */
	public WPSDKException(final String aMessage) {
		super(aMessage);
	}

	/**
	 * Returns the exception that caused this one.
	 * 
	 * @return The wrapped exception, or null if there is none.
	 */
	public Throwable getExternal() {
		return getCause();
	}
}
