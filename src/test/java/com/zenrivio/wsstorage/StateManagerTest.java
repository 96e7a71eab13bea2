package com.zenrivio.wsstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app state and the config table keep their values across a restart, encrypted with the key. */
@RunWith(AppTestRunner.class)
public class StateManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process: the singletons are gone, the files stay. */
    private static void restart() throws Exception {
        for (Class<?> c : new Class<?>[] {StateManager.class, ConfigManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        StateManager.encryptionKey = null;
    }

    private void putVplValue(String key, String value) {
        app.getSharedPreferences("IntelVplPreferences", Context.MODE_PRIVATE).edit()
                .putString(key, Base64.encodeToString(value.getBytes(), Base64.NO_WRAP)).commit();
    }

    private String storedConfig(String name) {
        SQLiteDatabase db = app.openOrCreateDatabase("QuaveVex", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT value FROM name_value WHERE name = ?", new String[] {name});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return value;
    }

    @Test
    public void valuesAreEncryptedWithTheImeiKeyAndReadAfterARestart() throws Exception {
        Framework.getInstance(app).waitUntilInitialized();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
        StateManager.getInstance(app).setStringPref("OwnerName", "Ann");
        putVplValue("INTEL_SKU_EN_US", "sku-1");

        restart();
        assertEquals("Ann", StateManager.getInstance(app).getStringPref("OwnerName", ""));
        assertEquals("sku-1", ConfigManager.getInstance(app).getStringConfig(Configuration.INTEL_SKU_EN_US));
        String raw = app.getSharedPreferences("QuaveVexAppConfig", Context.MODE_PRIVATE)
                .getString("OwnerName", null);
        assertFalse(raw.contains("Ann"));
        assertFalse(storedConfig("INTEL_SKU_EN_US").contains("sku"));

        // A changed value replaces the stored row; a configuration without a row reads its default.
        putVplValue("INTEL_SKU_EN_US", "sku-2");
        restart();
        assertEquals("sku-2", ConfigManager.getInstance(app).getStringConfig(Configuration.INTEL_SKU_EN_US));
        assertEquals(3, ConfigManager.getInstance(app).getIntConfig(Configuration.MUGSHOT_WRONG_PWD_ATTEMPT));
        assertFalse(ConfigManager.getInstance(app).isFlex());
    }

    @Test
    public void withoutAnImeiValuesAreStoredAsPlainText() throws Exception {
        Framework.getInstance(app).waitUntilInitialized();
        StateManager state = StateManager.getInstance(app);
        assertNull(state.getEncryptionKey());
        state.setStringPref("OwnerName", "Ann");
        assertEquals("Ann", app.getSharedPreferences("QuaveVexAppConfig", Context.MODE_PRIVATE)
                .getString("OwnerName", null));
        putVplValue("INTEL_SKU_ZH_CN", "sku-cn");
        restart();
        ConfigManager.getInstance(app);
        assertEquals("sku-cn", storedConfig("INTEL_SKU_ZH_CN"));
    }
}
