package com.zenrivio.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The command manager starts its command service at init and stops it on low memory. */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class CommandManagerTest {

    @Test
    public void serviceStartsAtInitAndStopsWhenTheAppRunsLowOnMemory() {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        CommandManager manager =
                (CommandManager) Framework.getInstance(app).findComponent("mfe.command");
        Service service = new Service();
        manager.addItem2(service);
        manager.onInitialize();
        assertEquals("start", service.calls);

        app.onLowMemory();
        assertEquals("start stop", service.calls);
    }

    private static final class Service implements CommandService {
        String calls = "";

        @Override
        public void start() {
            calls = (calls + " start").trim();
        }

        @Override
        public void stop() {
            calls = (calls + " stop").trim();
        }
    }
}
