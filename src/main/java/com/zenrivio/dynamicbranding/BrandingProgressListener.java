package com.zenrivio.dynamicbranding;

/**
 * Told about the progress of a dynamic branding run. A level of 0 means success; any other
 * value is the failure code of the step.
 */
public interface BrandingProgressListener {
    void onBrandingStarted();

    void onContentReady(int level);

    void onSecondaryReady(int level);

    void onBrandingDone(int level);
}
