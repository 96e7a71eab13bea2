package com.zenrivio.app;

import android.app.Application;

import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.framework.BoolIds;
import com.zenrivio.framework.DefaultFrameworkProvider;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.FrameworkProvider;

/**
 * A member in the application component system
 * 
 * 
 */
public class BaseApplication extends Application {
    /**
     * initialize the framework
     * 
     * @see #createFrameworkProvider() 
     * @see #getFrameworkId() 
     */
    protected void initializeFramework() {
        // Provider and id come from overridable hooks, so subclasses can change either one.
        Framework.getInstance(this).initialize(createFrameworkProvider(), getFrameworkId());
    }

    /**
     * return the framework provider to initialize framework
     * 
     * @return the framework provider
     */
    protected FrameworkProvider createFrameworkProvider() {
        return new DefaultFrameworkProvider(this);
    }

    /**
     * return identification of framework configuration to be used in the framework
     * 
     * @return identification of the framework configuration
     */
    protected int getFrameworkId() {
        return BoolIds.framework;
    }

    /**
     * runs on the background executor through ApplicationTask: initializes the framework, which
     * releases the main thread waiting in onCreate
     */
    void loadRunnables() {
        initializeFramework();
    }

    /**
     * callback when the application come into being
     * 
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Work goes to a background executor, and the main thread then blocks in waitUntilInflated
        // before onCreate returns.
        BackgroundExecutor.submit2(new ApplicationTask(this));
        Framework.getInstance(this).waitUntilInflated();
    }

    /**
     * callback when the device is low on available memory
     * 
     * @see android.app.Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Low-memory events are forwarded to the framework as well.
        Framework.getInstance(this).dispatchLowMemory();
    }
}
