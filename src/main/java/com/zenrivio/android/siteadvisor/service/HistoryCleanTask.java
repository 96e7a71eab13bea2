/*
 * Removes browser history rows whose URL starts with this app's provider prefix;
 * SiteAdvisorManager posts it on the main looper 2.5 seconds after it sends a redirect. It reads
 * the bookmarks provider through the static URI and column names that SiteAdvisorManager resolves
 * by reflection. It collects the matching URLs first and only then deletes each one through the
 * hidden Browser.deleteFromHistory method, also found by reflection.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Browser;

import com.zenrivio.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;

class HistoryCleanTask implements Runnable
{
    final SiteAdvisorManager manager;

    HistoryCleanTask(SiteAdvisorManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        // The bookmarks provider is gone on newer platforms, so there is nothing to clean.
        if (SiteAdvisorManager.BOOKMARKS_URI == null) {
            return;
        }
        // The resolver comes from the client singleton, so SiteAdvisorClient must already have an
        // instance.
        final ContentResolver resolver = SiteAdvisorClient.getInstance().getContext().getContentResolver();

        // Only rows with a positive date come back, newest first. DATE_COLUMN is non-null here
        // because the static block sets it before BOOKMARKS_URI, in the same try.
        Cursor cursor = resolver.query(SiteAdvisorManager.BOOKMARKS_URI, SiteAdvisorManager.bookmarkProjection,
                                       SiteAdvisorManager.DATE_COLUMN + " > 0", null,
                                       SiteAdvisorManager.DATE_COLUMN + " DESC"
                                      );

        if (cursor != null) {
            try {
                ArrayList<String> urlsToClean = new ArrayList<String>();

                if (cursor.moveToFirst()) {
                    do {
                        // The column index is looked up for each row; a missing column gives -1
                        // and that row is skipped.
                        int oNameIndex = cursor.getColumnIndex(SiteAdvisorManager.URL_COLUMN);
                        String url = (oNameIndex >= 0) ? cursor.getString(oNameIndex) : null;

                        if ((url != null) &&
                            url.startsWith("content://com.zenrivio.android.siteadvisor.service.providerSBM/")) {
                            urlsToClean.add(url);
                        }
                    } while (cursor.moveToNext());
                }

                // Deletion starts only after every row has been read. Any reflection or invocation
                // failure jumps to the catch and stops the remaining deletes.
                Method deleteFromHistory = Browser.class.getDeclaredMethod("deleteFromHistory", ContentResolver.class, String.class);

                for (int i = 0; i < urlsToClean.size(); ++i) {
                    deleteFromHistory.invoke(null, resolver, urlsToClean.get(i));
                }

            } catch (Exception exp) {
                Logger.error("Unable to continue with clean task.", exp);

            } finally {
                // Closing in finally releases the cursor whether the scan finished or threw.
                cursor.close();
            }
        }
    }
}
