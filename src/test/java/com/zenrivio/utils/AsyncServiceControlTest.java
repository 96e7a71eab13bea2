package com.zenrivio.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Service;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.sequentialevent.SequentialBroadcastService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The command bookkeeping behind SequentialBroadcastService, across a restart of the process. */
@RunWith(AppTestRunner.class)
public class AsyncServiceControlTest {

    @Test
    public void unfinishedCommandsRunAgainWhenRedeliveredAfterARestart() {
        Application app = RuntimeEnvironment.getApplication();
        Service host = Robolectric.buildService(SequentialBroadcastService.class).get();
        AsyncServiceControl control = new AsyncServiceControl(app, "test.control");
        control.beginCommand(host, 0, 1);
        control.beginCommand(host, 0, 2);
        control.finishCommand(control.beginCommand(host, 0, 3));

        // Commands 1 and 2 were left unfinished; the next process reads them back as pending.
        AsyncServiceControl restarted = new AsyncServiceControl(app, "test.control");
        assertNotNull(restarted.beginCommand(host, Service.START_FLAG_REDELIVERY, 2));
        assertNull(restarted.beginCommand(host, Service.START_FLAG_REDELIVERY, 3));
    }
}
