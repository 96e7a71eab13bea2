/*
 * Matches a folder's mnc number exactly against the configuration's mnc field.
 */
package com.zenrivio.plugin.resources;

import android.content.res.Configuration;

class MncQualifier extends ResourceQualifier {
    /**
     * Bit 19 of the first slot, just under mcc and above the language, region and direction bits.
     */
    private final static Priority mncPriority = new Priority(1 << 19,0,0);

    private final int mnc;

    public MncQualifier(int mnc) {
        super(mncPriority);
        this.mnc = mnc;
    }

    @Override
	public int match(Configuration config,int density) {
        return mnc == config.mnc ? ResourceQualifier.MATCH : ResourceQualifier.UNMATCHED;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(64);

        b.append("MNCQualifier { mMNC = ").append(mnc);
        b.append(" }");

        return b.toString();
    }
}
