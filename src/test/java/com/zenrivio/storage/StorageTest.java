package com.zenrivio.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.Restart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Named storages: values outlive a restart, attribute defaults from assets, batch writes. */
@RunWith(AppTestRunner.class)
public class StorageTest {
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
    }

    private EditableStorage storage(String name) {
        return (EditableStorage) new StorageManagerDelegate(app).getStorage(name);
    }

    @Test
    public void valuesOutliveRestartAndDefaultsFillOnlyMissingKeysOnUpgrade() throws Exception {
        // The defaults in assets/attributes reached the storage on the first start.
        assertEquals(30000, storage("global.network").getInt("conn_timeout", -1));
        assertEquals(60000, storage("global.network").getInt("so_timeout", -1));
        storage("global.network").edit().putInt("conn_timeout", 15000).remove("so_timeout").commit();

        Restart.stop();
        Restart.start(app);
        EditableStorage st = storage("global.network");
        assertEquals(15000, st.getInt("conn_timeout", -1));
        // Same version code: no upgrade, so the removed key stays removed.
        assertFalse(st.contains("so_timeout"));

        app.getSharedPreferences("dft_cfg", 0).edit().putInt("storage_ver", 0).commit();
        Restart.stop();
        Restart.start(app);
        st = storage("global.network");
        assertEquals(15000, st.getInt("conn_timeout", -1));
        assertEquals(60000, st.getInt("so_timeout", -1));
    }

    @Test
    public void batchWriterWritesKeyStorageTypeEntries() throws Exception {
        JSONObject json = new JSONObject()
                .put("conn_timeout@global.network@I", 5000)
                .put("retries@schedule.settings@L", "7")
                .put("label", "plain")
                .put("retry_interval", "90")
                .put("bad@global.network@I", "abc")
                .put("so_timeout@global.network", JSONObject.NULL);
        JSONObject old = new JSONObject();
        SettingBatchWriter writer = new SettingBatchWriter(app);
        writer.writeJson(json, "global.network", old);
        // Nothing is stored before commitAll.
        assertEquals(30000, storage("global.network").getInt("conn_timeout", -1));
        writer.commitAll();

        EditableStorage st = storage("global.network");
        assertEquals(5000, st.getInt("conn_timeout", -1));
        assertEquals(7L, storage("schedule.settings").getLong("retries", -1));
        assertEquals("plain", st.getString("label", null));
        // Written as text, read as a number.
        assertEquals(90, st.getInt("retry_interval", -1));
        assertFalse(st.contains("bad"));
        assertFalse(st.contains("so_timeout"));
        assertEquals("30000", old.get("conn_timeout@global.network@I"));
        assertEquals(JSONObject.NULL, old.get("label"));
    }

    @Test
    public void listenersHearChangesOnTheMainThread() {
        final List<String> keys = new ArrayList<>();
        StorageListener listener = new StorageListener() {
            @Override
            public void onChanged(EditableStorage storage, String key) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                keys.add(storage.getName() + "/" + key);
            }
        };
        EditableStorage st = storage("global.network");
        // Changes made during the start are delivered first.
        shadowOf(Looper.getMainLooper()).idle();
        st.addListener(listener);
        st.edit().putString("proxy_user", "u").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[global.network/proxy_user]", keys.toString());
    }
}
