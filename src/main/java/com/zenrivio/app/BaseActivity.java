/*
 * Base activity that places content views into numbered layers of a decor layout run by a
 * LayerManager, and forwards lifecycle, menu, theme and input callbacks to an optional
 * ActivityPluginListener. The constructor flags decide what onCreate sets up: bit 1 creates the
 * plugin listener, bit 4 applies a screen orientation, and bit 2 is passed to the PluginActivity
 * constructor. The decor is installed on the first call that needs a layer, so the content and
 * decor methods can be called in any order. If the framework is not initialized at onCreate, a
 * progress overlay goes into layer 6 and a registered observer later calls requestDecorFeature(6)
 * on the UI thread; onDestroy unregisters it.
 */
package com.zenrivio.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.LeakTracer;
import com.zenrivio.executor.TaskRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.IntegerIds;
import com.zenrivio.framework.LayoutIds;
import com.zenrivio.layers.LayerManager;
import com.zenrivio.plugin.PluginActivity;
import com.zenrivio.product.ProductInfo;
import com.zenrivio.utils.SyncListener;

import java.lang.reflect.Constructor;

/**
 * Base class for all activities, which defines common functionality that will be supported in all
 * screens of the UI.
 * 
 * 
 */
public class BaseActivity extends PluginActivity {
    /**
     * Set by onRetainCustomNonConfigurationInstance and returned by isChangingConfigurations
     * before API 11.
     */
    private boolean retainingConfig = false;
    /**
     * Stays null until installDecor runs on the first layer access.
     */
    private LayerManager layers = null;
    /**
     * Non-null only between ensureResources registering it with the Framework and onDestroy
     * removing it.
     */
    private SyncListener progressListener = null;
    /**
     * Null when flag bit 1 is clear or no plugin provider or factory exists, so every forwarding
     * call checks it first.
     */
    private ActivityPluginListener plugins = null;
    /**
     * The task is created on first use by ensureOptionMenuRebuilder and reused for every later
     * post.
     */
    private Runnable optionMenuRebuilder;
    private final int flags;

    /**
     * Constructs the activity with the default flags.
     */
    public BaseActivity() {
        // 2147483623 is 0x7FFFFFE7. Bits 1, 2 and 4 are set and bits 8 and 16 are clear, so
        // plugins are created and the orientation comes from the screenOrientation resource.
        this(2147483623);
    }

    /**
     * @param flags Flags to tell {@link BaseActivity} how to perform initialization. 
     */
    public BaseActivity(int flags) {
        super((flags & 2) != 0);
        this.flags = flags;

        LeakTracer.track(this, "BaseActivity");
    }

    /**
     * Lazily create the task that rebuilds the options menu.
     */
    private synchronized void ensureOptionMenuRebuilder() {
        // The method is synchronized, so callers on different threads still create a single task.
        if (optionMenuRebuilder == null) {
            optionMenuRebuilder = new ActivityTask(this);
        }
    }

    /**
     * Rebuild the options menu
     */
    void rebuildOptionMenu() {
        if (isFinishing()) {
            return;
        }

        // On API 11 and later this method does nothing.
        if (Build.VERSION.SDK_INT < 11) {
            DebugLog.debug("BaseActivity", "rebuildOptionMenu()");
            try { // call the onCreateOptionsMenu and onPrepareOptionsMenu
                // Reflection on the platform's internal MenuBuilder may fail on some builds; any
                // exception is logged at debug level only, and the invalidate below still runs.
                Class<?> cls = Class.forName("com.android.internal.view.menu.MenuBuilder");
                Constructor<?> constructor = cls.getDeclaredConstructor(Context.class);
                Menu menu = (Menu) constructor.newInstance(getApplicationContext());
                // A throwaway menu drives the create and prepare callbacks, including the plugin
                // hooks, and it is cleared afterwards.
                onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
                onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
                menu.clear();
            } catch (Exception e) {
                if (DebugLog.isLoggable("BaseActivity", Log.DEBUG)) {
                    DebugLog.debugWithThrowable("BaseActivity", "rebuildOptionMenu("
                            + getClass().getName() + ")", e);
                }
            }
            // This calls the superclass version, because this class's own override would post the
            // rebuilder again.
            super.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Install layout decor view into current window.
     */
    private void installDecor() {
        super.setContentView(LayoutIds.activity_decor); // inflate layout decor
        // A floating window replaces the normal decor with the floating one before the
        // LayerManager is built on the final layout.
        if (getWindow().isFloating()) {// if floating
            super.setContentView(LayoutIds.activity_decor_floating);
        }
        layers = new LayerManager(this); // create layer manager
    }

    public View findDecorView(int feature, int layoutId) {
        if (layers == null) {
            installDecor();
        }

        // Returns the view inflated into the layer for the given feature.
        return layers.inflateLayer(feature, layoutId);
    }

    /**
     * Inflate the progress overlay
     */
    protected void ensureResources() {
        // add progress view into the show up layer, which will be inserted into the decor layout
        findDecorView(6, LayoutIds.progress_overlay);

        // The listener is kept in a field so that onDestroy can unregister it.
        progressListener = new ProgressOverlayListener(this);
        Framework.getInstance(this).addInitializationObserver(progressListener);
    }

    public void requestDecorFeature(int feature) {
        if (layers == null) {
            installDecor();
        }

        // ShowProgressOverlayRunnable calls this with 6 to clear the progress overlay layer.
        layers.clearLayer(feature);
    }

    public void setDecorContentView(int feature, View view) {
        if (layers == null) {
            installDecor();
        }

        layers.setLayerView(feature, view);
    }

    public void setDecorContentView(int feature, View view, LayoutParams params) {
        if (layers == null) {
            installDecor();
        }

        layers.setLayerViewWithParams(feature, view, params);
    }

    /**
     * @see android.app.Activity#addContentView(android.view.View,
     *      android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void addContentView(View view, LayoutParams params) {
        // Added views go into layer 0, the same layer setContentView uses, and onContentChanged is
        // called as the platform does.
        addDecorContentView(0, view, params);
        onContentChanged();
    }

    public void addDecorContentView(int feature, View view, LayoutParams params) {
        if (layers == null) {
            installDecor();
        }

        layers.addLayerView(feature, view, params);
    }

    /**
     * Dispatch key press of back
     * 
     * @return true if the event was handled, false otherwise.
     */
    protected boolean dispatchBackPressed() {
        // This is true only when a plugin consumed the key, and then onBackPressed skips the
        // default handling.
        boolean skip = (plugins != null && plugins.onBackPressed());

        return skip;
    }

    protected void applyScreenOrientation() {
        // flags may fix the orientation, otherwise the resource decides
        if (12 == (flags & 0xc)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (20 == (flags & 0x14)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            int orientation = getResources()
                    .getInteger(IntegerIds.screenOrientation);
            // Any other resource value leaves the requested orientation unchanged.
            switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            }
        }
    }

    /**
     * Create an activity plugin at the beginning of onCreate()
     * 
     * @return created activity plugin or null
     */
    protected ActivityPluginListener createPluginManager() {
        // A new delegate is built for each activity. It returns null when no provider is found or
        // the manager has no factories.
        return new ActivityPluginDelegate(this).createPlugin(this);
    }

    /**
     * Check if the activity is being re-initialized due to a configuration change.
     */
    @Override
    public boolean isChangingConfigurations() {
        // From API 11 the platform answers; before that it is the flag set when a
        // non-configuration instance was retained.
        if (Build.VERSION.SDK_INT >= 11) {
            return super.isChangingConfigurations();
        } else {
            return retainingConfig;
        }
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);

        // The plugins field is only set in onCreate, so theme callbacks that come before then
        // reach no plugin.
        if (plugins != null) {
            plugins.onApplyThemeResource(this, theme, resid, first);
        }
    }

    /**
     * Callback when user press the back key
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        if (!dispatchBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Callback when the configuration of activity was changed
     * 
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (plugins != null) {
            plugins.onConfigurationChanged(this, newConfig);
        }
    }

    /** 
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so it applies to the first layout.
        if (4 == (flags & 4)) {
            applyScreenOrientation();
        }

        if (1 == (flags & 1)) {
            plugins = createPluginManager();
        }

        if (plugins != null) {
            // Plugins get onPreCreate before the platform onCreate runs and onCreate after it, so
            // their changes can precede window setup.
            plugins.onPreCreate(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);

        if (plugins != null) {
            plugins.onCreate(this, savedInstanceState);
        }

        // The overlay and observer are set up only while the framework is still initializing;
        // otherwise progressListener stays null.
        if (!Framework.getInstance(this).isInitialized()) {
            ensureResources();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean create = super.onCreateOptionsMenu(menu);

        if (plugins != null) {
            // The |= calls the plugins even when super already returned true, and lets them show
            // the menu when super returned false.
            create |= plugins.onCreateOptionsMenu(this, menu);
        }

        return create;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering drops the framework's reference to this activity through the listener.
        if (progressListener != null) {
            Framework.getInstance(this).removeInitializationObserver(progressListener);
            progressListener = null;
        }

        if (plugins != null) {
            plugins.onDestroy(this);
        }
    }

    /**
     * Notify all activity of low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (plugins != null) {
            plugins.onLowMemory(this);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The || means plugins see the item only when the platform did not handle it.
        return super.onMenuItemSelected(featureId, item)
                || (plugins != null && plugins.onMenuItemSelected(this, featureId, item));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (plugins != null) {
            plugins.onNewIntent(this, intent);
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);

        if (plugins != null) {
            plugins.onOptionsMenuClosed(this, menu);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (plugins != null) {
            plugins.onPause(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (plugins != null) {
            plugins.onPostCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (plugins != null) {
            plugins.onPostResume(this);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean prepare = super.onPrepareOptionsMenu(menu);

        if (plugins != null) {
            prepare |= plugins.onPrepareOptionsMenu(this, menu);
        }

        return prepare;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        boolean prepare = super.onPreparePanel(featureId, view, menu);
        // Only for the options panel, the result is true only if some item is visible. Three
        // hidden items, or an empty menu where the loop never runs, give false, so the panel is
        // not shown.
        if (prepare && featureId == Window.FEATURE_OPTIONS_PANEL && menu != null) {
            boolean result = false;
            for (int index = menu.size() - 1; index >= 0; --index) {
                 MenuItem item = menu.getItem(index);
                 if (item.isVisible()) {
                     result = true;
                     break;
                 }
            }
            prepare = result;
        }
        return prepare;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (plugins != null) {
            plugins.onRestoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title is reset to the product name on every resume, before plugins get onResume.
        setTitle(ProductInfo.getProductString(this, "product_name"));

        if (plugins != null) {
            plugins.onResume(this);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Before API 11 this flag is the only signal isChangingConfigurations has for a
        // configuration change.
        retainingConfig = true;
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (plugins != null) {
            plugins.onSaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (plugins != null) {
            plugins.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (plugins != null) {
            plugins.onStop(this);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);

        if (plugins != null) {
            plugins.onTitleChanged(this, title, color);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if (plugins != null) {
            plugins.onUserInteraction(this);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        if (plugins != null) {
            plugins.onUserLeaveHint(this);
        }
    }

    /**
     * @param layoutResID view ID of a layout. The layout must contains exactly a layer, or more if
     *        you know something about it.
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant fills layer 0 of the decor, which is installed first if
        // needed.
        findDecorView(0, layoutResID);
        onContentChanged();
    }

    /**
     * @see android.app.Activity#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        setDecorContentView(0, view);
        onContentChanged();
    }

    /**
     * @see android.app.Activity#setContentView(android.view.View, android.view.ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View view, LayoutParams params) {
        setDecorContentView(0, view, params);
        onContentChanged();
    }

    /**
     * Invalidates the options menu and, before API 11, schedules its rebuild
     */
    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();

        // Before API 11 the pending rebuilder is cancelled and posted again 10 ms later, so it
        // runs after this call returns rather than inside it.
        if (!isFinishing() && Build.VERSION.SDK_INT < 11) {
            ensureOptionMenuRebuilder();

            TaskRunner.cancel(optionMenuRebuilder);
            TaskRunner.postDelayed(optionMenuRebuilder, 10L);
        }
    }
}
