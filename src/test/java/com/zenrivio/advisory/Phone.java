package com.zenrivio.advisory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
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
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The host's phone, the application that the manifest names as Start runs it: before the app
 * starts, its stored data is the one kept under target/phone-data from earlier runs, and the apps
 * of stubs/data/phone_apps.txt are installed, signed and with a launcher activity. It runs the
 * services that the app starts, stops and binds as Android does: one instance per class, created
 * once, onStartCommand for each start (an IntentService works on its own thread), destroyed on
 * stopService or stopSelf; a bind creates the service if need be and hands its binder to the
 * connection on the main thread. Robolectric records the starts and stops; Start calls
 * runServices() as its main looper runs.
 */
public class Phone extends PrivacyAdvisiorApplication {
    static final Path KEPT_DATA = Paths.get("target/phone-data").toAbsolutePath();

    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<ComponentName, Integer> lastStartIds = new HashMap<>();
    private final Map<ComponentName, Set<ServiceConnection>> connections = new HashMap<>();
    private final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();

    @Override
    protected void attachBaseContext(Context base) {
        try {
            Path data = Paths.get(base.getApplicationInfo().dataDir);
            Files.createDirectories(KEPT_DATA);
            Files.delete(data);
            Files.createSymbolicLink(data, KEPT_DATA);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        try {
            String[] apps = Files.readAllLines(Paths.get("stubs/data/phone_apps.txt")).toArray(new String[0]);
            SignedApps.install(this, apps);
            SignedApps.addLaunchers(this, apps);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** Plays the starts and stops that Robolectric recorded, and the stops that services made. */
    void runServices() {
        for (Intent intent; (intent = shadowOf(this).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> service = service(intent);
            if (service != null) {
                int startId = lastStartIds.merge(component(intent), 1, Integer::sum);
                service.withIntent(intent).startCommand(0, startId);
            }
        }
        for (Intent intent; (intent = shadowOf(this).getNextStoppedService()) != null; ) {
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
    private ServiceController<? extends Service> service(Intent intent) {
        ComponentName name = component(intent);
        if (name == null || !name.getPackageName().equals(getPackageName())) {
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

    private ComponentName component(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** A stopped service is destroyed, unless a connection still holds it. */
    private void stop(ComponentName name) {
        ServiceController<? extends Service> service = services.get(name);
        if (service != null && connections.getOrDefault(name, Set.of()).isEmpty()) {
            services.remove(name);
            lastStartIds.remove(name);
            binders.keySet().removeIf(f -> f.getIntent().getComponent().equals(name));
            service.destroy();
        }
    }

    private void bind(Intent intent, ServiceConnection connection) {
        ServiceController<? extends Service> service = service(intent);
        if (service != null) {
            ComponentName name = component(intent);
            connections.computeIfAbsent(name, n -> new HashSet<>()).add(connection);
            IBinder binder = binders.computeIfAbsent(new Intent.FilterComparison(intent.cloneFilter().setComponent(name)),
                    f -> service.get().onBind(intent));
            connection.onServiceConnected(name, binder);
        }
    }

    /** Context.bindService on the phone: the bind reaches the phone's service on the main thread. */
    @Implements(className = "android.app.ContextImpl")
    public static class PhoneContext extends ShadowContextImpl {
        @Implementation
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            Phone phone = (Phone) RuntimeEnvironment.getApplication();
            Intent intent = new Intent(service);
            new Handler(Looper.getMainLooper()).post(() -> phone.bind(intent, connection));
            return phone.component(intent) != null;
        }
    }
}
