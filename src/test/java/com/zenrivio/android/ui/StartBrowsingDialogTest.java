package com.zenrivio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.android.common.BrowserInfo;
import com.zenrivio.android.siteadvisor.service.SafeBrowsingStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Start browsing: the dialog launches the default browser, then closes. */
@RunWith(AppTestRunner.class)
public class StartBrowsingDialogTest {

    @Test
    public void launchesTheDefaultBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName chrome = BrowserInfo.CHROME.componentName;
        PackageInfo info = new PackageInfo();
        info.packageName = chrome.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chrome);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chrome, view);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chrome, main);
        SafeBrowsingStart.start();

        StartBrowsingDialog dialog = Robolectric.buildActivity(StartBrowsingDialog.class).setup().get();
        Intent[] launched = new Intent[1];
        SafeBrowsingStart.await("browser launched", () -> (launched[0] = SafeBrowsingStart.next(
                () -> shadowOf(app).getNextStartedActivity(), "Main")) != null);
        assertEquals(chrome, launched[0].getComponent());
        SafeBrowsingStart.await("dialog closed", dialog::isFinishing);
        assertTrue(dialog.progressDialog == null);
    }
}
