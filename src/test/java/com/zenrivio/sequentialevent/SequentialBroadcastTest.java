package com.zenrivio.sequentialevent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Xml;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.EventPostponer;
import com.zenrivio.framework.Framework;
import com.zenrivio.inflater.Inflatable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** Sequential broadcasts: port, service, and delivery by priority to the declared receivers. */
@RunWith(AppTestRunner.class)
public class SequentialBroadcastTest {
    static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    static void record(String name, Intent intent) {
        received.add(name + ":" + intent.getAction() + "<");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        received.add(">" + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"));
    }

    public static class High extends SequentialBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            record("high", intent);
        }
    }

    public static class Low extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            record("low", intent);
        }
    }

    /** A receiver manifest as ManifestRegistrationAgent reads one, here from a string. */
    static class Declarations implements Inflatable, ReceiverDeclarationSource {
        final Context context;

        Declarations(Context context) {
            this.context = context;
        }

        @Override
        public List<ReceiverDeclaration> getReceiverDeclarations() {
            String xml = "<receivers><port>"
                    + "<receiver name='" + Low.class.getName() + "'><intent-filter priority='1'>"
                    + "<action name='test.A'/><action name='test.B'/></intent-filter></receiver>"
                    + "<receiver name='" + High.class.getName() + "'><intent-filter priority='9'>"
                    + "<action name='test.A'/></intent-filter></receiver>"
                    + "</port></receivers>";
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                ManifestNode node = new ManifestNode();
                new ManifestReceiverParser(context).inflateFromParser(parser, node, true);
                List<ReceiverDeclaration> result = new LinkedList<>();
                node.collectDeclarations(context, result);
                return result;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void broadcastsThroughThePortReachReceiversOneAtATimeByPriority() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework framework = Framework.getInstance(app);
        framework.waitUntilInitialized();
        ComponentName port = new ComponentName(app, SequentialBroadcastPort.class);
        ((SequentialReceiverManagerImpl) framework.findComponent("mfe.sequential-receiver"))
                .addItem2(new Declarations(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(port));

        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("test.A").setComponent(port));
        app.sendBroadcast(new Intent("test.B").setComponent(port));
        app.sendBroadcast(new Intent("test.C").setComponent(port));
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<SequentialBroadcastService> service =
                Robolectric.buildService(SequentialBroadcastService.class).create();
        for (int id = 1; id <= 3; id++) {
            // The framework's own launch of EventPostponer may come in between: skip it.
            Intent command;
            do {
                command = shadowOf(app).getNextStartedService();
            } while (command.getComponent().getClassName().equals(EventPostponer.class.getName()));
            assertEquals(new ComponentName(app, SequentialBroadcastService.class), command.getComponent());
            service.withIntent(command).startCommand(0, id);
        }
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end && received.size() < 6; ) {
            Thread.sleep(50);
        }
        assertEquals("[high:test.A<, >worker, low:test.A<, >worker, low:test.B<, >worker]",
                received.toString());
    }
}
