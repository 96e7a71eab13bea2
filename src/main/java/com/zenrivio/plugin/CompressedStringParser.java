/*
 * Reads one string resource XML file into two sparse arrays keyed by resource ID: single strings
 * and string arrays. parse first finds the root resources element and reads its signature
 * attribute; if the supplied filter matches that signature, parsing stops and false is returned
 * with the arrays untouched. Otherwise each remaining event is handed to a StringEntryBuilder,
 * which resolves names to IDs through this parser's resolver and writes finished entries back into
 * its arrays. The arrays are filled in place and never cleared.
 */
package com.zenrivio.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

final class CompressedStringParser {
    /**
     * Written directly by StringEntryBuilder, which reaches these protected fields from the same
     * package.
     */
    protected final SparseArray<CharSequence> strings = new SparseArray<CharSequence>();

    protected final SparseArray<CharSequence[]> stringArrays = new SparseArray<CharSequence[]>();

    /**
     * Turns resource names into IDs for the builder; built from the context passed to the
     * constructor.
     */
    protected final ResourceIdCache resolver;

    /**
     * Signature attribute of the last parsed root element; null until parse reads one, or when the
     * root has none.
     */
    private String signature = null;

    public CompressedStringParser(Context context) {
        resolver = new ResourceIdCache(context);
    }

    public SparseArray<CharSequence> getStrings() {
        return strings;
    }

    /**
     * Returns false only when the filter matches the root's signature; malformed input throws a
     * RuntimeException instead, e.g. a root other than resources, an unknown child tag, or the end
     * of the document before the closing resources tag.
     */
    public boolean parse(XmlPullParser parser, SignatureFilter filter) throws Exception {
        // The attribute view follows the parser's current position, so attrs always refers to
        // whichever start tag is being handled.
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // Events before the first start tag, such as START_DOCUMENT, are stepped over by this
            // loop.
            if (XmlPullParser.START_TAG == event) {
                final String name = parser.getName();
                if (!name.equals("resources")) {
                    throw new RuntimeException("Expecting resources, got " + name);
                } else {
                    signature = attrs.getAttributeValue(null, "signature");
                    if (filter != null && filter.matchesSignature(signature)) {
                        return false;
                    } else {
                        // The break skips the next() at the bottom of the loop, so the second loop
                        // starts on the event just after the resources start tag.
                        event = parser.next();
                        break;
                    }
                }
            }
            event = parser.next();
        }

        // If no start tag was ever found, event is END_DOCUMENT here and the first iteration
        // throws.
        boolean finished = false;
        final StringEntryBuilder builder = new StringEntryBuilder(this);

        while (!finished) {
            switch (event) {
            // Text, including whitespace between tags, accumulates in the builder until a string
            // or item start tag resets it.
            case XmlPullParser.TEXT: {
                builder.appendText(parser.getText());
                break;
            }
            case XmlPullParser.START_TAG: {
                final String name = parser.getName();
                if (name.equals("string")) {
                    builder.beginString(attrs);
                }
                else if (name.equals("item")) {
                    builder.beginItem(attrs);
                }
                else if (name.equals("string-array")) {
                    builder.beginStringArray(attrs);
                }
                else {
                    throw new RuntimeException("Unexpected tag, got " + name);
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                final String name = parser.getName();
                // Every other end tag flushes, so string, item and string-array closings all go
                // through flushString, which tells them apart by its own state.
                if (name.equals("resources")) {
                    finished = true;
                } else {
                    builder.flushString();
                }
                break;
            }
            case XmlPullParser.END_DOCUMENT: {
                throw new RuntimeException("Unexpected end of document");
            }
            }

            event = parser.next();
        }

        return true;
    }

    public SparseArray<CharSequence[]> getStringArrays() {
        return stringArrays;
    }

    public String getSignature() {
        return signature;
    }
}
