/*
 * File filter that accepts cache files named *.js whose last modification is more than one minute
 * before the cutoff time given at construction.
 */
package com.zenrivio.android.siteadvisor.service;

import java.io.File;
import java.io.FileFilter;

final class JsFileFilter implements FileFilter
{
    final long cutoffTime;

    JsFileFilter(long time)
    {
        this.cutoffTime = time;
    }

    @Override
    public boolean accept(File file)
    {
        // Example: cutoff 100000 and modified 30000 give 70000 > 60000, so the file is accepted; a
        // file modified at 50000 is kept.
        return file.getName().endsWith(".js")
               && (cutoffTime - file.lastModified()) > 60000;
    }
}
