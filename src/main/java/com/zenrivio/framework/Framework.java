/*
 * Central registry that builds the framework's components at startup and lets other code look them
 * up by name. initialize runs once. It registers the application's provider, inflates an optional
 * XML resource whose items come back through resolveItem and addItem2, calls onInitialize on every
 * registered component, and then marks the framework initialized. State moves 0 (void), 1
 * (inflating), 2 (inflated), 3 (initialized) under lock, and the steps to 2 and 3 are followed by
 * notifyAll so waitUntilInflated and waitUntilInitialized wake up. Afterwards it starts
 * EventPostponer and calls the initialization observers.
 */
package com.zenrivio.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.executor.CountedCollection;
import com.zenrivio.executor.SortedCollection;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.ComponentInflater;
import com.zenrivio.inflater.EmptyGroupListener;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.inflater.ViewFactory;
import com.zenrivio.utils.SyncChangeObservable;
import com.zenrivio.utils.SyncListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Framework
 * 
 *
 */
public final class Framework implements Inflatable, ViewFactory, InflateGroup<Inflatable> { 
    
    /**
     * It's a singleton object. It have only one instance.
     */
    private static volatile Framework instance = null;    
    
    /**
     * Observers waiting for state 3; dispatchChange runs them once at the end of initialize.
     */
    private final SyncChangeObservable<SyncListener> initializationObservers = 
            new SyncChangeObservable<SyncListener>();
    /**
     * Each name maps to one component, and componentSet holds the same components for iteration.
     * Both are changed only under lock.
     */
    private final Map<String, FrameworkComponent> components = new HashMap<String, FrameworkComponent>();
    private final CountedCollection<FrameworkComponent> componentSet = new SortedCollection<FrameworkComponent>();
    /**
     * Providers used for alias lookup in findComponent. The list is cleared when initialization
     * ends, so aliases resolve only while initialize is running.
     */
    private final Collection<FrameworkProvider> providers = new LinkedList<FrameworkProvider>();
    private final Object lock = new Object();
    /**
     * Volatile so the checks made outside lock see the latest value; every write happens under
     * lock.
     */
    private volatile int state = STATE_VOID;    
    private final Context appContext;
    
    
    private Framework(Context context) {
        appContext = context.getApplicationContext();
    }
    
    /**
     * Return only one instance of Framework.
     * @return the instance.
     */
    public static Framework getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second check stops two threads from both creating one. The first
        // caller's context decides appContext.
        if (instance == null) {
            synchronized(Framework.class) {
                if (instance == null) {
                    instance = new Framework(context);                    
                }
            }
        }        
        return instance;
    }
       
    private void inflateFrameworkXml(int resid) {
        try {
            ComponentInflater inflater = new ComponentInflater(appContext);
            inflater.setItemCreator(this);
            // Exceptions from inflation are logged, not thrown, so initialize still reaches state
            // 3 with whatever was registered.
            inflater.inflate(resid, new EmptyGroupListener(), true, new String[0]);
        } catch (Exception e) {
            DebugLog.warnWithThrowable("Framework", "Inflating framework", e);
        }
    }
    
    private void registerProvider(FrameworkProvider provider) {        
        synchronized (lock) {
            // The provider is added before its managers are registered, so its aliases already
            // work in findComponent during registration and onInitialize.
            providers.add(provider);
        }
        for (FrameworkComponent comp : provider.getManagers()) {
            registerComponent(comp);
            if (comp instanceof InflateGroup) {
                // Extensions are requested by the manager's own name and added before any
                // onInitialize call.
                for (Object item : provider.getExtensions(comp.getName2())) {
                    ((InflateGroup<Object>)comp).addItem2(item);
                }
            }
        }
    }
    
    @TargetApi(16)
    private static final void dumpPermissions(Context context) {
        // Does nothing unless debug logging is on. On API 16 and later the grant state comes from
        // requestedPermissionsFlags, which matches requestedPermissions by index; on earlier
        // versions it comes from checkPermission for each name. Any exception, such as from a
        // package with no requested permissions, is logged.
        if (DebugLog.isLoggable("Framework", Log.DEBUG)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (16 <= Build.VERSION.SDK_INT) {
                    for (int i = 0; i < pi.requestedPermissions.length; i++) {
                        DebugLog.debug("Framework", pi.requestedPermissions[i]  + " = " + ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0 ? "Granted" : "Denied"));
                    }
                } else {
                    String packageName = context.getPackageName();
                    for (String name : pi.requestedPermissions) {
                        DebugLog.debug("Framework", name + " = " + (pm.checkPermission(name, packageName) == PackageManager.PERMISSION_GRANTED ? "Granted" : "Denied"));
                    }
                }
            } catch (Exception e) {
                DebugLog.warnWithThrowable("Framework", "dumpPermissions()", e);
            }
        }
    }

    /**
     * Returns the component previously registered under the same name, or null. Registering A as
     * "x" and then B as "x" removes A from componentSet, adds B and returns A. Registering A again
     * returns null and leaves componentSet unchanged.
     */
    public FrameworkComponent registerComponent(FrameworkComponent comp) {
        synchronized (lock) {
            FrameworkComponent old = components.put(comp.getName2(), comp);
            if (old == comp) {
                old = null;
            } else {
                if (old != null) {
                    componentSet.remove(old);
                }
                componentSet.add(comp);
            }            
            return old;
        }
    }
    
    /**
     * Tries the exact name first, then each provider's alias in registration order, stopping at
     * the first alias that maps to a registered component. Returns null if nothing matches.
     */
    public FrameworkComponent findComponent(String name) {
        FrameworkComponent comp;
        synchronized (lock) {            
            comp = components.get(name);
            if (comp == null) {
                for (FrameworkProvider provider : providers) {
                    final String alt = provider.getServiceName(name);
                    if (alt != null) {
                        comp = components.get(alt);
                        if (comp != null) break;
                    }
                }
            }
        }
        
        return comp;
    }
    
    public Inflatable resolveItem(String name, Context context,
            AttributeSet attrs) {
        // These two names resolve to the Framework itself, an InflateGroup whose addItem2
        // registers providers and components.
        if (name.equals("builder") || name.equals("delegated-service")) {
            return this;
        } else {
            return findComponent(name);
        }
    }       

    public void initialize(FrameworkProvider appProvider, int resid) {
        synchronized (lock) {
            // Only the first call proceeds. A later or concurrent call logs and returns without
            // waiting, so callers that need the result should use waitUntilInitialized.
            if (state != STATE_VOID) {
                if (DebugLog.isLoggable("Framework", Log.WARN)) {
                    DebugLog.warn("Framework", "initialize() conflicting, mState = " + state);
                }
                return;
            }
            
            state = STATE_INFLATING;
        }
        
        // The app provider's managers are registered before the XML is inflated, so an XML
        // component with the same name replaces the provider's, because registerComponent keeps
        // the last one.
        dumpPermissions(appContext);
        
        if (appProvider != null) {
            registerProvider(appProvider);
        }
        if (resid != 0) {
            inflateFrameworkXml(resid);
        }
        
        synchronized (lock) {
            // Everything is registered by now; waitUntilInflated callers wake here, before any
            // component has run onInitialize.
            state = 2;
            lock.notifyAll();
        }
        
        for (FrameworkComponent component : componentSet.asCollection()) {
            try {
                // Throwable is caught per component, so one failing component neither stops the
                // rest nor keeps state from reaching 3.
                component.onInitialize();
            } catch (Throwable t) {
                DebugLog.warnWithThrowable("Framework", "Initializing framework", t);
            }
        }
        
        synchronized (lock) {
            state = STATE_INITIALIZED;
            lock.notifyAll();
            
            // Alias lookup ends here; later findComponent calls match exact names only.
            providers.clear();
        }
        
        
        // EventPostponer waits for state 3, so it is started only after that state is set.
        EventPostponer.launch(appContext);
        
        // Runs outside lock, on the thread that called initialize.
        initializationObservers.dispatchChange();
        
        DebugLog.debug("Framework", "Initialized");
    }
    
    @Override
    public void addItem2(Inflatable item) {
        // Providers are checked first, so an item that is both a provider and a component is
        // registered only as a provider.
        if (item instanceof FrameworkProvider) {
            registerProvider((FrameworkProvider) item);
        } else
        if (item instanceof FrameworkComponent) {
            registerComponent((FrameworkComponent) item);
        }        
    }

    @Override
    public void finish() {
        // Do nothing
    }
    
    /**
     * Checks and registers under the lock, so an observer added after initialization is not
     * registered but is still called once, right away, on the caller's thread.
     */
    public void addInitializationObserver(SyncListener observer) {
        synchronized (lock) {
            if (STATE_INITIALIZED != state) {
                initializationObservers.registerObserver(observer);
                return;
            }
        }
        observer.onChange();
    }
    
    @Override
    public Object createItem(String delegate, Context context,
            AttributeSet attrs) {
        return resolveItem(delegate, context, attrs);
    }
    
    public void dispatchLowMemory() {
        // State 3 is set only after every onInitialize call, so no component gets onLowMemory
        // before its onInitialize.
        if (!isInitialized()) {
            return;
        }
        
        for (FrameworkComponent component : componentSet.asCollection()) {
            try {
                component.onLowMemory();
            } catch (Throwable t) {
                DebugLog.warnWithThrowable("Framework",
                        "onLowMemory()", t);
            }
        }
    }
    
    public void removeInitializationObserver(SyncListener observer) {
        try {
            // Any exception from unregistering is logged and swallowed.
            initializationObservers.unregisterObserver(observer);
        } catch (Exception e) {
            DebugLog.warnWithThrowable("Framework", "unregisterInitalizationObserver()", e);
        }
    }
    
    public void waitUntilInflated() {
        // Returns once state reaches 2 or 3. The unlocked check skips the lock after inflation,
        // and the loop re-checks after every wake-up because notifyAll also fires for other state
        // changes. Interrupts and other exceptions are logged and the wait resumes.
        if (STATE_INFLATING == state || state == STATE_VOID) {
            synchronized (lock) {
                while (STATE_INFLATING == state || state == STATE_VOID) {
                    if (DebugLog.isLoggable("Framework", Log.DEBUG)) {
                        DebugLog.debug("Framework", "waitUntilInflated: current = " + state);
                    }
                    try {
                        lock.wait();
                    } catch (Exception e) {
                        if (DebugLog.isLoggable("Framework", Log.DEBUG)) {
                            DebugLog.debugWithThrowable("Framework", "waitUntilInflated", e);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Never returns unless initialize reaches state 3. Interrupts are logged and the wait
     * continues.
     */
    public void waitUntilInitialized() {
        if (STATE_INITIALIZED != state) {
            synchronized (lock) {
                while (STATE_INITIALIZED != state) {
                    if (DebugLog.isLoggable("Framework", Log.DEBUG)) {
                        DebugLog.debug("Framework", "waitInitialization: current = " + state);
                    }
                    try {
                        lock.wait();
                    } catch (Exception e) {
                        if (DebugLog.isLoggable("Framework", Log.DEBUG)) {
                            DebugLog.debugWithThrowable("Framework", "waitInitialization", e);
                        }
                    }
                }
            }
        }
    }
    
    public boolean isInitialized() {
        boolean initialized = true;
        // Reads the volatile state without the lock and takes the lock only when the state is not
        // yet 3.
        if (STATE_INITIALIZED != state) {
            synchronized (lock) {
                if (STATE_INITIALIZED != state) {
                    initialized = false;
                }
            }
        }
        return initialized;
    }
    

    
    /**
     * State 2 has no named constant; initialize sets it as a literal.
     */
    private static final int STATE_VOID = 0;
    private static final int STATE_INFLATING = 1;
    private static final int STATE_INITIALIZED = 3;
}
