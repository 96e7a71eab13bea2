package com.zenrivio.plugin.resources;

/**
 * Puts the API level in the low bits of slot 2. It keeps the base match, so it always returns
 * MATCH.
 */
class PlatformVersionQualifier extends ResourceQualifier {
    /**
     * @param minPlatformApi API level given by the folder's version qualifier
     */
	public PlatformVersionQualifier(int minPlatformApi) {
        super(new Priority(0,0,minPlatformApi));
    }

    @Override
    public String toString() {
        return "PlatformVersionQualifier { }";
    }
}
