package com.zenrivio.advisory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The host's services, as a phone runs the services that the app starts, stops and binds: one
 * instance per class, created once, onStartCommand for each start (an IntentService works on its
 * own thread), destroyed on stopService or stopSelf; a bind creates the service if need be and
 * hands its binder to the connection on the main thread, and BroadcastReceiver.peekService answers
 * with the binder of a bound service that runs. Robolectric records the starts and stops; run()
 * plays them. Start (with Phone) and a test that takes the Binding shadow call run() as their main
 * looper runs; robolectric.properties gives every run the Peek shadow.
 */
public final class PhoneServices {
    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<ComponentName, Integer> lastStartIds = new HashMap<>();
    private static final Map<ComponentName, Set<ServiceConnection>> connections = new HashMap<>();
    private static final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();

    private PhoneServices() {
    }

    /** Plays the starts and stops that Robolectric recorded, and the stops that services made. */
    public static void run(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> service = service(intent);
            if (service != null) {
                int startId = lastStartIds.merge(component(intent), 1, Integer::sum);
                service.withIntent(intent).startCommand(0, startId);
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            stop(component(intent));
        }
        for (ComponentName name : new HashSet<>(services.keySet())) {
            ShadowService shadow = shadowOf(services.get(name).get());
            int id = Math.max(shadow.getStopSelfId(), shadow.getStopSelfResultId());
            if (shadow.isStoppedBySelf() && (id == 0 || id >= lastStartIds.getOrDefault(name, 0))) {
                stop(name);
            }
        }
    }

    /** The running instance of the app's service that the intent names, created when not running. */
    private static ServiceController<? extends Service> service(Intent intent) {
        ComponentName name = component(intent);
        if (name == null || !name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
            service.create();
        }
        return service;
    }

    private static ComponentName component(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static Intent.FilterComparison filter(Intent intent) {
        return new Intent.FilterComparison(intent.cloneFilter().setComponent(component(intent)));
    }

    /** A stopped service is destroyed, unless a connection still holds it. */
    private static void stop(ComponentName name) {
        ServiceController<? extends Service> service = services.get(name);
        if (service != null && connections.getOrDefault(name, Set.of()).isEmpty()) {
            services.remove(name);
            lastStartIds.remove(name);
            binders.keySet().removeIf(f -> f.getIntent().getComponent().equals(name));
            service.destroy();
        }
    }

    private static void bind(Intent intent, ServiceConnection connection) {
        ServiceController<? extends Service> service = service(intent);
        if (service != null) {
            ComponentName name = component(intent);
            connections.computeIfAbsent(name, n -> new HashSet<>()).add(connection);
            IBinder binder = binders.computeIfAbsent(filter(intent), f -> service.get().onBind(intent));
            connection.onServiceConnected(name, binder);
        }
    }

    /** Context.bindService on the phone: the bind reaches the phone's service on the main thread. */
    @Implements(className = "android.app.ContextImpl")
    public static class Binding extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            Intent intent = new Intent(service);
            new Handler(Looper.getMainLooper()).post(() -> bind(intent, connection));
            return component(intent) != null;
        }
    }

    /** BroadcastReceiver.peekService on the phone: the binder of the bound service, if it runs. */
    @Implements(BroadcastReceiver.class)
    public static class Peek extends ShadowBroadcastReceiver {
        @Implementation
        protected IBinder peekService(Context context, Intent service) {
            return binders.get(filter(service));
        }
    }
}
