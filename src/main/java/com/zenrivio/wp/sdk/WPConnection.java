package com.zenrivio.wp.sdk;

/**
 * This interface defines a basic abstraction for the communication layer.
 * 
 * <p>
 * The {@link WPConnection} interface allows the SDK to be independent
 * of the development platform, plugging the platform specific protocol
 * implementation, if needed.
 * </p>
 */
public interface WPConnection {
	/**
	 * Sets a parameter for this connection.
	 * 
	 * @param aName
	 *            Parameter name.
	 * @param aValue
	 *            Parameter value.
	 */
	void setParameter(final String aName, final String aValue);

	/**
	 * Sends the request bytes to the HTTP server.
	 * 
	 * @param aRaw
	 *            The payload to send.
	 * @see #setMethod(String)
	 * @throws Exception
	 *             If any I/O error occurs.
	 */
	void sendBytes(final byte[] aRaw) throws Exception;

	/**
	 * Reads bytes from the HTTP service.
	 * 
	 * @param aRaw
	 *            The array of bytes where the read bytes will be stored.
	 * @return The number of bytes read.
	 * @throws Exception
	 *             If any I/O error occurs.
	 */
	int readBytes(final byte[] aRaw) throws Exception;

	/**
	 * Informs the HTTP method with which data will be sent.
	 * 
	 * @param aMethod
	 *            The HTTP method, e.g. "POST".
	 * @see #sendBytes(byte[])
	 */
	void setMethod(final String aMethod);

	/**
	 * Indicates if the connection is open or not.
	 * 
	 * @return True if connection is alive and open, false otherwise.
	 * @see #close()
	 */
	boolean isOpen();

	/**
	 * Closes a connection.
	 * 
	 * @see #isOpen()
	 */
	void close();

	/**
	 * Handles a redirect received from the service.
	 * 
	 * @param aUrl
	 *            The URL to which the client must redirect.
	 */
	void handleRedirect(final String aUrl);
}
