/*
 * Accumulates the text of the element being parsed and, on each end tag, stores a finished string
 * or string array into the owning parser's arrays. A string-array is collected item by item into a
 * list and stored when its own end tag arrives.
 */
package com.zenrivio.plugin;

import android.text.Html;
import android.util.AttributeSet;

import java.util.ArrayList;

class StringEntryBuilder {
    final CompressedStringParser owner;

    /**
     * Reused for every string and item; the begin calls clear it rather than allocate a new
     * buffer.
     */
    private StringBuffer text;

    private int resourceId;

    private boolean html;

    /**
     * Set once an item's end tag has been flushed; the next end tag seen while it is still set is
     * the array's own, which stores the list.
     */
    private boolean firstItemAdded;

    private ArrayList<CharSequence> items;

    StringEntryBuilder(CompressedStringParser target) {
        owner = target;
        text = new StringBuffer(1024);
    }

    /**
     * For a string-array named x with items a and b: each item end adds its text and sets the
     * flag, each item start clears it, and the array's end finds the flag set and stores [a, b]
     * under x's ID.
     */
    public void flushString() {
        if (items == null) {
            // Text marked html="true" is parsed with Html.fromHtml into a styled CharSequence;
            // otherwise the raw text is stored.
            owner.strings.put(resourceId, html ? Html.fromHtml(text.toString()) : text.toString());
            return;
        }

        if (firstItemAdded) {
            owner.stringArrays.put(resourceId, (CharSequence[]) items
                    .toArray(new CharSequence[items.size()]));
            return;
        }

        items.add(html ? Html.fromHtml(text.toString()) : text.toString());
        firstItemAdded = true;
        return;
    }

    public void beginString(AttributeSet set) {
        final String name = set.getAttributeValue(null, "name");
        resourceId = owner.resolver.getResourceId(name, "string");
        html = set.getAttributeBooleanValue(null, "html", false);
        text.setLength(0);
        // Clearing items makes the next flush store a single string rather than an array item.
        items = null;
    }

    public void appendText(String string) {
        text.append(string);
    }

    /**
     * Leaves text and html alone; beginItem resets them for each item.
     */
    public void beginStringArray(AttributeSet set) {
        final String name = set.getAttributeValue(null, "name");
        resourceId = owner.resolver.getResourceId(name, "array");
        items = new ArrayList<CharSequence>();
    }

    public void beginItem(AttributeSet set) {
        html = set.getAttributeBooleanValue(null, "html", false);
        text.setLength(0);
        firstItemAdded = false;
    }
}
