package com.zenrivio.android.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenrivio.android.common.BrowserLauncher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds the installed browsers that safe browsing supports.
 */
public final class BrowserDetector {

    private BrowserDetector() {
    }

    /**
     * @return the installed activities that view http links and belong to a browser listed in
     *         {@link BrowserLauncher#browsers}; the one the system resolves by default is marked.
     */
    public static Collection<BrowserEntry> findSupportedBrowsers(Context context) {
        List<BrowserEntry> found = new ArrayList<BrowserEntry>();
        PackageManager pm = context.getPackageManager();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        view.addCategory(Intent.CATEGORY_BROWSABLE);

        ResolveInfo def = pm.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        String defaultPackage = (def != null && def.activityInfo != null) ? def.activityInfo.packageName : null;

        List<ResolveInfo> handlers = pm.queryIntentActivities(view, 0);
        if (handlers != null) {
            for (ResolveInfo info : handlers) {
                String pkg = info.activityInfo.packageName;
                for (BrowserEntry known : BrowserLauncher.browsers) {
                    if (known.component.getPackageName().equals(pkg)) {
                        found.add(new BrowserEntry(new ComponentName(pkg, info.activityInfo.name),
                                pkg.equals(defaultPackage)));
                        break;
                    }
                }
            }
        }
        return found;
    }
}
