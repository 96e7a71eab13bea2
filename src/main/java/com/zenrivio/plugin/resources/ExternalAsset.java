/*
 * Represents one resource file from a qualified plugin folder and turns it into a stream, an XML
 * parser or a Drawable. Matching and ordering come from the qualifiers object: match,
 * comparePriority, hasSamePriority and compareTo all delegate to it, so a list of these sorts by
 * folder priority. XML files are read into memory once and cached. Each getXmlParser call then
 * builds a new parser over the cached bytes. Non-XML files are decoded from a fresh file stream on
 * every call.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import com.zenrivio.debug.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class ExternalAsset implements Comparable {
    private final String path;
    /**
     * Filled lazily by loadXmlBlock. It stays null until the file has been read, and also after a
     * failed read, so a later call tries again.
     */
    private XmlBlockProxy parsedXml;
    private final ResourceQualifiers qualifiers;
    private final static String LOGTAG = "ExternalAsset";

    public ExternalAsset(String path,ResourceQualifiers qualifiers) {
        this.qualifiers = qualifiers;
        this.path = path;
    }

    private final void loadXmlBlock() {
        if (null == parsedXml) {
            InputStream is = null;
            // The whole file is read in 2048-byte chunks before the block is built. If openStream
            // returned null, is.read throws, the catch below handles it, and parsedXml stays null.
            try {
                is = openStream();

                final ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
                final byte[] buffer = new byte[2048];

                for (int readed;-1 != (readed = is.read(buffer));) {
                    os.write(buffer,0,readed);
                }

                parsedXml = new XmlBlockProxy(os.toByteArray());
                os.close();
            } catch (Exception e) {
                if (DebugLog.isLoggable(LOGTAG,Log.WARN)) {
                    DebugLog.warnWithThrowable(LOGTAG,toString() + " loadAsXmlBlock()",e);
                }
            } finally {
                // The stream is closed here, not inside the try, so it is released even when
                // reading or parsing throws.
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) { }
                }
            }
        }
    }

    public int match(Configuration config,int density) {
        return qualifiers.match(config, density);
    }

    public int comparePriority(ExternalAsset other) {
        return qualifiers.comparePriority(other.qualifiers);
    }

    /**
     * Returns null when path is null, when the file cannot be opened or parsed, or when the
     * platform decoder throws. Failures are only logged, at WARN.
     */
    public Drawable getDrawable(Resources res) {
        Drawable ret = null;

        if (null != path) {
            if (path.endsWith(".xml")) {
                final XmlResourceParser parser = getXmlParser();

                if (null != parser) {
                    try {
                        ret = Drawable.createFromXml(res,parser);
                    } catch (Exception e) {
                       if (DebugLog.isLoggable(LOGTAG,Log.WARN)) {
                           DebugLog.warnWithThrowable(LOGTAG,toString() + " getDrawable()",e);
                       }
                    }

                    // Closed whether or not inflation succeeded.
                    parser.close();
                }
            } else {
                final InputStream is = openStream();

                if (null != is) {
                    final TypedValue value = new TypedValue();

                    // Gives the decoder the density the file was drawn for, so a bitmap from an
                    // hdpi folder is scaled to the screen. The value 0xFFFF from a nodpi folder is
                    // TypedValue.DENSITY_NONE, which asks for no scaling.
                    value.density = qualifiers.getDensity();

                    try {
                        ret = Drawable.createFromResourceStream(res, value, is, path, null);
                    } catch (Exception e) {
                       if (DebugLog.isLoggable(LOGTAG,Log.WARN)) {
                           DebugLog.warnWithThrowable(LOGTAG,toString() + " getDrawable()",e);
                       }
                    }

                    try {
                        is.close();
                    } catch (Exception e) { }
                }
            }
        }

        return ret;
    }

    /**
     * Returns null instead of throwing when the file cannot be opened. Callers own the returned
     * stream and must close it.
     */
    public InputStream openStream() {
      FileInputStream ret = null;

      try {
          ret = new FileInputStream(new File(path));
      } catch (Exception e) { }

      return ret;
    }

    public XmlResourceParser getXmlParser() {
      if (null == parsedXml) {
          loadXmlBlock();
      }

      return null != parsedXml ? parsedXml.newParser() : null;
    }

    public boolean hasSamePriority(ExternalAsset other) {
        return qualifiers.hasSamePriority(other.qualifiers);
    }

    @Override
    public int compareTo(Object another) {
       // Throws ClassCastException for anything but an ExternalAsset. Sorting a list of assets
       // puts higher-priority folders first, because Priority.compare subtracts this key from the
       // other.
       return comparePriority((ExternalAsset)another);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(128);

        b.append("ExternalAsset { mQualifiers = ").append(qualifiers);
        b.append(", mPath = ").append(path);
        b.append(" }");

        return b.toString();
    }
}
