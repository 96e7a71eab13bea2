package com.zenrivio.android.salive.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * LimitedInputStream extends InputStream, but limits the number of bytes read.
 *
 */
public class LimitedInputStream extends InputStream {

    /**
     * One-byte buffer reused by every read() call.
     */
    private byte[] b = new byte[1];

    private final InputStream source;
    private final int limit;
    private int bytesRead = 0;
    private int markedBytesRead = 0;

    /**
     * Creates a new instance of LimitedInputStream from the provided source input stream.
     *
     * @param inputStream the source input stream.
     * @param inLimit the maximum number of bytes to read from the source before returning EOS
     *                (-1 values).
     */
    public LimitedInputStream(final InputStream inputStream, final int inLimit) {
        this.source = inputStream;
        this.limit = inLimit;
    }

    /**
     * Reads a single byte from the source.
     *
     * @return the next byte as an integer.
     * @throws IOException
     */
    @Override
    public int read() throws IOException {
        int bytesRead = read(this.b);
        // Masking with 0xFF maps bytes to 0..255, so a data byte 0xFF reads as 255 and only end of
        // stream returns -1.
        return bytesRead != -1 ? this.b[0] & 0xFF : bytesRead;
    }

    @Override
    public int read(final byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int returnValue;
        // Once the limit is reached, this returns -1 without asking the source, even if the source
        // has more data.
        if (this.bytesRead >= this.limit) {
            returnValue = -1;
        } else {
            // The read is capped at what remains, e.g. with limit 100, 90 already read and len 50,
            // only 10 bytes are requested.
            final int lengthToRead = (limit - bytesRead) < len ? (limit - bytesRead) : len;
            returnValue = source.read(b, off, lengthToRead);
            this.bytesRead += returnValue;
        }
        return returnValue;
    }

    @Override
    public synchronized void mark(final int readlimit) {
        this.source.mark(readlimit);
        this.markedBytesRead = this.bytesRead;
    }

    @Override
    public void reset() throws IOException {
        final InputStream innerSource = this.source;
        innerSource.reset();
        this.bytesRead = this.markedBytesRead;
    }


}
