package com.zenrivio.wp.sdk;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

/**
 * The Web Protection object that clients can use to query the service.
 * 
 * <p>
 * This implementation requires a {@link ConnectionProvider} to be informed by
 * the client.
 * </p>
 */
public final class WPQuery {
    // Hex digits for MD5
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    // Partner ID and key
    private String partnerId;
    private String key;

    // Connection provider
    private ConnectionProvider connectionProvider;

    // Use HTTPS and skip DLA flags
    private boolean secure;
    private boolean skipDla;

    // Results listener
    private ReputationListener listener;

    // Fixed URL template
    private String urlTemplate;

    // Cipher for the request: RC4 or none
    private Random random;
    private PlainCipher cipher;

    private MessageDigest digest;

    /**
     * The full-fledged constructor.
     * 
     * @param aPartnerId
     *            Partner ID to add to the request. Must not be null.
     * @param aPartnerKey
     *            Partner key. Must not be null.
     * @param aProvider
     *            ConnectionProvider implementation. Must not be null.
     * @param aHost
     *            Which host to use. Must not be null.
     * @param useHttps
     *            True to use HTTPS, false to enable plain text.
     * @param aSkipDla
     *            True to leave the dla parameter out of the request, false
     *            otherwise.
     * @param aUseCipher
     *            True to scramble the request, false to use plain text.
     * @param aListener
     *            Reputation listener object, may be null.
     * @throws WPSDKException
     */
    public WPQuery(final String aPartnerId, final String aPartnerKey,
            final ConnectionProvider aProvider, final String aHost,
            final boolean useHttps, final boolean aSkipDla,
            final boolean aUseCipher, final ReputationListener aListener)
            throws WPSDKException {
        if ((aHost == null) || (aHost.length() == 0) || (aPartnerId == null)
                || (aPartnerId.length() == 0) || (aPartnerKey == null)
                || (aPartnerKey.length() == 0) || (aProvider == null)) {
            throw new IllegalArgumentException();
        }

        partnerId = aPartnerId;
        key = aPartnerKey;
        connectionProvider = aProvider;
        secure = useHttps;
        skipDla = aSkipDla;
        listener = aListener;

        urlTemplate = "http%s://[hostName]/x2?v=1&c=%s%s%s&spid=%s&o=%d"
                .replace("[hostName]", aHost);

        // Create a non-deterministic cypher, if necessary
        if (aUseCipher) {
            random = new SecureRandom();
            cipher = null;
        }
        // Creates a Plain cipher placeholder
        else {
            cipher = new PlainCipher();
        }

        // Try to reuse MessageDigest clones as MD5 hash engines
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(aPartnerKey.getBytes());
            // Check that the digest supports cloning
            digest.clone();
        }
        // Well, they don't support hash cloning. We can always create a new
        // digest
        catch (CloneNotSupportedException x) {
            digest = null;
        }
        // Hash instantiation failure is a fatal problem
        catch (Exception x) {
            throw new WPSDKException(x);
        }
    }

    /**
     * Primary constructor. Uses the default lookup host.
     * 
     * @param aPartnerId
     *            Partner ID to add to the request. Must not be null.
     * @param aPartnerKey
     *            Partner key. Must not be null.
     * @param aProvider
     *            ConnectionProvider implementation. Must not be null.
     * @param useHttps
     *            True to use HTTPS, false to enable plain text.
     * @param aSkipDla
     *            True to leave the dla parameter out of the request, false
     *            otherwise.
     * @param aUseCipher
     *            True to scramble the request, false to use plain text.
     * @param aListener
     *            Reputation listener object, may be null.
     * @throws WPSDKException
     */
    public WPQuery(final String aPartnerId, final String aPartnerKey,
            final ConnectionProvider aProvider, final boolean useHttps,
            final boolean aSkipDla, final boolean aUseCipher,
            final ReputationListener aListener) throws WPSDKException {
        this(aPartnerId, aPartnerKey, aProvider, "reputation.example", useHttps, aSkipDla, aUseCipher,
                aListener);
    }

    /**
     * Retrieves the partner ID.
     */
    String getPartnerId() {
        return partnerId;
    }

    /**
     * Notifies the listener with the provided result buffer.
     * 
     * @param aData
     *            Data response.
     */
    boolean notifyListener(final String aData) {
        if (listener != null) {
            listener.onResult(aData);
        }
        return true;
    }

    /**
     * Returns the Connection Provider instance.
     */
    ConnectionProvider getConnectionProvider() {
        return connectionProvider;
    }

    /**
     * Checks if this query uses managed ciphers.
     * 
     * @return True if a plain cipher placeholder is set.
     */
    boolean hasCipher() {
        return (cipher != null);
    }

    /**
     * Creates a new cipher instance.
     */
    PlainCipher getOrCreateCipher() {
        return (cipher != null ? cipher : // Client requested to send data in
                                          // plain text?
                new Rc4Cipher(key.getBytes(), random.nextInt()));
    }

    /**
     * Builds a url string for a data query. The implementation generates an MD5
     * hash from the provided data and applies it to a fixed url template to
     * generate a new URL ready to be used.
     * 
     * @param useUi
     *            True to add the ui parameter to the URL.
     * @param aData
     *            Byte array with most of the request. The data is used as a base
     *            to derive a hash code that identifies this request.
     * 
     * @return String with the generated URL.
     * @throws WPSDKException
     *             If the URL could not be built.
     */
    String buildUrl(final boolean useUi, final byte[] aData) throws WPSDKException {
        try {
            MessageDigest msgDigest;

            // Reuse cloned MD5 digests, if possible
            if (digest != null) {
                msgDigest = (MessageDigest) digest.clone();
            } else {
                msgDigest = MessageDigest.getInstance("MD5");
                msgDigest.update(key.getBytes());
            }

            // Generate an MD5 hash from the whole set of available data
            byte[] md5 = msgDigest.digest(aData);

            // Convert the MD5 hash to hexadecimal digits
            StringBuilder md5hex = new StringBuilder(md5.length * 2);
            for (int i = 0; i < md5.length; ++i) {
                md5hex.append(HEX_DIGITS[(md5[i] & 0xf0) >> 4]);
                md5hex.append(HEX_DIGITS[(md5[i] & 0x0f)]);
            }

            // Compose the URL
            return String.format((Locale) null, urlTemplate, (secure ? "s" : ""),
                    md5hex, (useUi ? "&ui=" : ""), (skipDla ? "" : "&dla=1"),
                    partnerId, (cipher != null ? 0 : 1));
        }
        // Bubble up any fatal problem
        catch (Exception e) {
            throw new WPSDKException(e);
        }
    }
}
