package com.zenrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BaseActivity's decor layers, progress overlay, title and activity plug-ins. */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class BaseActivityTest {

    /** An activity plug-in, as a factory in the framework XML would make one, noting its calls. */
    private static ActivityPluginListener recorder(List<String> calls) {
        return (ActivityPluginListener) Proxy.newProxyInstance(
                BaseActivityTest.class.getClassLoader(),
                new Class<?>[] {ActivityPluginListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Test
    public void showsLayersAndTheProgressOverlayUntilInitAndForwardsItsLifecycle()
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework framework = Framework.getInstance(app);
        List<String> calls = new ArrayList<>();
        ((ActivityPluginManagerImpl) framework.findComponent("mfe.activity_plugin"))
                .addItem2((ActivityPluginFactory) activity -> recorder(calls));
        // Holding the framework's lock keeps its initialization from ending while the activity
        // is created.
        Field field = Framework.class.getDeclaredField("lock");
        field.setAccessible(true);
        BaseActivity activity;
        ViewGroup overlay;
        synchronized (field.get(framework)) {
            assertFalse(framework.isInitialized());
            activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            activity.setContentView(R.layout.toast_layout);
            overlay = activity.findViewById(R.id.overlayLayer);
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertEquals(1, overlay.getChildCount());
        }
        // The framework tells its observers after it is initialized, so the overlay goes later.
        framework.waitUntilInitialized();
        assertTrue(AdvisoryRun.await(() -> overlay.getVisibility() == View.GONE));
        assertEquals(0, overlay.getChildCount());

        // the content went into the content layer; the title is the product's name
        ViewGroup content = activity.findViewById(R.id.contentLayer);
        assertTrue(content.findViewById(R.id.toast_text) != null);
        assertEquals(app.getString(R.string.app_name), activity.getTitle().toString());
        List<String> lifecycle = Arrays.asList("onPreCreate", "onCreate", "onStart", "onPostCreate",
                "onResume", "onPostResume");
        calls.retainAll(lifecycle);
        assertEquals(lifecycle, calls);
    }
}
