/*
 * Matches a folder's mcc number exactly against the configuration's mcc field.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class MccQualifier extends ResourceQualifier {
    /**
     * Bit 20 of the first slot, the highest fixed bit any qualifier sets there, so mcc folders
     * sort ahead of locale and direction folders.
     */
    private final static Priority mccPriority = new Priority(1 << 20,0,0);

    private final int mcc;

    public MccQualifier(int mcc) {
        super(mccPriority);
        this.mcc = mcc;
    }

    @Override
	public int match(Configuration config,int density) {
        return mcc == config.mcc ? ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(64);

        b.append("MCCQualifier { mMCC = ").append(mcc);
        b.append(" }");

        return b.toString();
    }
}
