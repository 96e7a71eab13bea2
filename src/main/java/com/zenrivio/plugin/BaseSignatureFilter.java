/*
 * Reports a match when the signature equals the base signature the owning CompressedStrings
 * currently holds; a null on either side never matches.
 */
package com.zenrivio.plugin;

class BaseSignatureFilter implements SignatureFilter {
    final CompressedStrings owner;

    BaseSignatureFilter(final CompressedStrings target) {
        owner = target;
    }

    @Override
    public boolean matchesSignature(String signature) {
        return (owner.baseSignature != null && signature != null && owner.baseSignature.equals(signature));
    }
}
