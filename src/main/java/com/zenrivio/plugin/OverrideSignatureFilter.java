/*
 * Reports a match when the signature equals the override signature the owning CompressedStrings
 * currently holds; a null on either side is never a match.
 */
package com.zenrivio.plugin;

class OverrideSignatureFilter implements SignatureFilter {
    final CompressedStrings owner;

    OverrideSignatureFilter(final CompressedStrings target) {
        owner = target;
    }

    @Override
    public boolean matchesSignature(String signature) {
        final boolean matches = (owner.overrideSignature != null && signature != null && owner.overrideSignature
                .equals(signature));
        return matches;
    }
}
