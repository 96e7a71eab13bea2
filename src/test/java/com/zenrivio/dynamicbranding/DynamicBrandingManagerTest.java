package com.zenrivio.dynamicbranding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zenrivio.framework.Framework;
import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.StorageManagerDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Dynamic branding from the branding servers (the stub server), and the Play referrer. */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class DynamicBrandingManagerTest {

    /** Records the steps of one branding run as the listener hears them. */
    private static final class Progress implements BrandingProgressListener {
        final List<String> steps = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public synchronized void onBrandingStarted() {
            steps.add("started");
        }

        @Override
        public synchronized void onContentReady(int level) {
            steps.add("content " + level);
        }

        @Override
        public synchronized void onSecondaryReady(int level) {
            steps.add("secondary " + level);
        }

        @Override
        public synchronized void onBrandingDone(int level) {
            steps.add("done " + level);
            done.countDown();
        }
    }

    /** The branding manager, with the stub server answering for the branding servers. */
    private static DynamicBrandingManagerImpl manager(Application app) throws Exception {
        StubServer.start();
        Framework.getInstance(app).waitUntilInitialized();
        return (DynamicBrandingManagerImpl) Framework.getInstance(app)
                .findComponent("mfe.dynamic-branding");
    }

    private static String run(DynamicBrandingManagerImpl manager) throws InterruptedException {
        Progress progress = new Progress();
        manager.requestBranding(progress);
        assertTrue(progress.done.await(30, TimeUnit.SECONDS));
        synchronized (progress) {
            return String.join(", ", progress.steps);
        }
    }

    private static EditableStorage storage(Application app, String name) {
        return (EditableStorage) new StorageManagerDelegate(app).getStorage(name);
    }

    @Test
    public void brandingIsDownloadedIntoTheStoragesAndThePluginFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DynamicBrandingManagerImpl manager = manager(app);

        assertEquals("started, content 0, secondary 0, done 0", run(manager));

        // config_info.txt went to the configuration storage, one key into branding.cfg as an int
        assertEquals("https://resource-server.example/resource",
                storage(app, "legacy.config_manager").getString("RESOURCE_LOADING_URL", null));
        assertEquals(7200, storage(app, "branding.cfg").getInt("retry_interval", 0));
        assertEquals("default",
                storage(app, "legacy.config_manager").getString("partner_id", null));
        assertTrue(new File(app.getFilesDir(), "config_backup.txt").isFile());
        // the secondary branding was unpacked where the plug-in layer reads loose resources
        assertTrue(new File(app.getFilesDir(), "plugin/res/drawable/shell.png").isFile());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                storage(app, "branding.cfg").getString("content_version", null));
        StubServer.Request last = null;
        for (StubServer.Request r : StubServer.received) {
            if (r.host.equals("resource-server.example")) {
                last = r;
            }
        }
        assertEquals("bid=&pk=", last.query);
    }

    @Test
    public void anUnknownBrandingIdIsResetAndItsSettingsAreRolledBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DynamicBrandingManagerImpl manager = manager(app);
        BrandingConfigStorage.putString(app, "cfg_storage", "partner.config");
        assertEquals("started, content 0, secondary 0, done 0", run(manager));
        assertEquals("https://resource-server.example/resource",
                storage(app, "partner.config").getString("RESOURCE_LOADING_URL", null));
        // a new version with an id that the server does not know
        BrandingConfigStorage.putString(app, "content_version", "");
        manager.onBrandingIdChanged("no-such-partner");

        assertEquals("started, content 5, done 5", run(manager));

        assertEquals("", manager.currentBrandingId());
        // the settings, and the files, of the old branding are gone; the next run starts over
        assertNull(storage(app, "partner.config").getString("RESOURCE_LOADING_URL", null));
        assertFalse(new File(app.getFilesDir(), "plugin/res/drawable/shell.png").exists());
        assertEquals("", storage(app, "branding.cfg").getString("content_version", null));
    }

    @Test
    public void theReferrerUtmValuesAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String content = URLEncoder.encode("{\"partner@branding.referrer\":\"acme\"}", "UTF-8");
        String referrer = URLEncoder.encode("utm_source=play&utm_medium=banner&utm_campaign=spring"
                + "&utm_content=" + content, "UTF-8");
        GPReferrerHandler handler =
                Robolectric.buildService(GPReferrerHandler.class).create().get();

        handler.onHandleIntent(
                new Intent(app, GPReferrerHandler.class).putExtra("referrer", referrer));

        EditableStorage stored = storage(app, "branding.referrer");
        assertEquals("spring", stored.getString("campaign_name", null));
        assertEquals("play", stored.getString("utm_source", null));
        assertEquals("banner", stored.getString("utm_medium", null));
        assertEquals("", stored.getString("utm_term", null));
        assertEquals("acme", stored.getString("partner", null));

        // A referrer that comes decoded once, with its values still escaped, keeps them whole.
        handler.onHandleIntent(new Intent(app, GPReferrerHandler.class)
                .putExtra("referrer", "utm_source=play&utm_term=c%2B%2B"));
        assertEquals("c++", storage(app, "branding.referrer").getString("utm_term", null));
    }
}
