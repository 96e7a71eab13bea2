/*
 * Connects the "urlresolver" update component to UrlResolver's pattern file: it loads, re-parses
 * or resets that file through UrlResolver's static methods.
 */
package com.zenrivio.android.salive;

final class UrlPatternHandler implements UpdateHandler {

    @Override
    public boolean isAutoUpdateRequired() {
        return UrlResolver.loadPatterns(false);
    }

    @Override
    public void prepare() {}

    @Override
    public void refresh() {
        UrlResolver.parsePatternsFile();
    }

    @Override
    public boolean resetPatterns() {
        UrlResolver.patternsFile.delete();
        // Deleting first and passing true makes loadPatterns copy the bundled asset over the file
        // before parsing it.
        return UrlResolver.loadPatterns(true);
    }

}
