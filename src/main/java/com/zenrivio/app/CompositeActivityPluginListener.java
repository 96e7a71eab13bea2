/*
 * Sends each activity plugin callback to a list of listeners, in the order they were added;
 * ActivityPluginManagerImpl adds one listener per factory. Void callbacks go to each listener in
 * turn. onBackPressed and onMenuItemSelected stop at the first listener that returns true.
 * onCreateOptionsMenu and onPrepareOptionsMenu call all listeners and OR the results. An exception
 * from one listener propagates to the caller, and the listeners after it are not called.
 */
package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.LinkedList;

/**
 * Forwards every callback to all added activity plugin listeners.
 */
class CompositeActivityPluginListener implements ActivityPluginListener {
    /**
     * The list is only appended to, through addListener, and iteration follows insertion order.
     */
    private final LinkedList<ActivityPluginListener> listeners = new LinkedList<ActivityPluginListener>();

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onDestroy(android.app.Activity)
     */
    @Override
    public void onDestroy(Activity activity) {
        // BaseActivity calls this after super.onDestroy, so each listener sees an activity that is
        // already destroyed.
        for (ActivityPluginListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onNewIntent(android.app.Activity,
     *      android.content.Intent)
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // BaseActivity calls this after super.onNewIntent, in the same listener order.
        for (ActivityPluginListener listener : listeners) {
            listener.onNewIntent(activity, intent);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onConfigurationChanged(android.app.Activity,
     *      android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        // Each listener receives the same Configuration object, one after another.
        for (ActivityPluginListener listener : listeners) {
            listener.onConfigurationChanged(activity, config);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onApplyThemeResource(android.app.Activity,
     *      android.content.res.Resources.Theme, int, boolean)
     */
    @Override
    public void onApplyThemeResource(Activity activity, Resources.Theme theme, int resid, boolean first) {
        // This is reached only once BaseActivity has set up its plugins field.
        for (ActivityPluginListener listener : listeners) {
            listener.onApplyThemeResource(activity, theme, resid, first);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onCreate(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // BaseActivity calls this after super.onCreate; onPreCreate is the hook that runs before
        // it.
        for (ActivityPluginListener listener : listeners) {
            listener.onCreate(activity, savedInstanceState);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onTitleChanged(android.app.Activity,
     *      java.lang.CharSequence, int)
     */
    @Override
    public void onTitleChanged(Activity activity, CharSequence title, int color) {
        // Each listener receives the title and colour given to BaseActivity.onTitleChanged.
        for (ActivityPluginListener listener : listeners) {
            listener.onTitleChanged(activity, title, color);
        }
    }

    /**
     * @param listener listener to add, ignored if null
     */
    public void addListener(ActivityPluginListener listener) {
        // Null is dropped here, so a factory returning null adds nothing, and no listener below
        // needs a null check.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onBackPressed()
     */
    @Override
    public boolean onBackPressed() {
        for (ActivityPluginListener listener : listeners) {
            // The first listener that returns true consumes back, and later listeners are not
            // asked; with no listeners the result is false.
            if (listener.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onMenuItemSelected(android.app.Activity, int,
     *      android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(Activity activity, int featureId, MenuItem item) {
        for (ActivityPluginListener listener : listeners) {
            // Like back, the first true ends the loop. BaseActivity asks here only after the
            // platform did not handle the item.
            if (listener.onMenuItemSelected(activity, featureId, item)) {
                return true;
            }
        }

        return false;
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onCreateOptionsMenu(android.app.Activity,
     *      android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Activity activity, Menu menu) {
        // |= is not short-circuit, so every listener adds its items. For listener results false,
        // true and false, the result is true.
        boolean create = false;
        for (ActivityPluginListener listener : listeners) {
            create |= listener.onCreateOptionsMenu(activity, menu);
        }

        return create;
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onStart(android.app.Activity)
     */
    @Override
    public void onStart(Activity activity) {
        // Called after super.onStart, in insertion order.
        for (ActivityPluginListener listener : listeners) {
            listener.onStart(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onPreCreate(android.app.Activity,
     *      android.os.Bundle)
     */
    @Override
    public void onPreCreate(Activity activity, Bundle savedInstanceState) {
        // This is the only callback BaseActivity sends before super.onCreate.
        for (ActivityPluginListener listener : listeners) {
            listener.onPreCreate(activity, savedInstanceState);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onPrepareOptionsMenu(android.app.Activity,
     *      android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Activity activity, Menu menu) {
        // Every listener prepares the menu, and the result is true if any of them returned true.
        boolean handled = false;

        for (ActivityPluginListener listener : listeners) {
            handled |= listener.onPrepareOptionsMenu(activity, menu);
        }

        return handled;
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onStop(android.app.Activity)
     */
    @Override
    public void onStop(Activity activity) {
        // Called after super.onStop, in insertion order.
        for (ActivityPluginListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onPostCreate(android.app.Activity,
     *      android.os.Bundle)
     */
    @Override
    public void onPostCreate(Activity activity, Bundle savedInstanceState) {
        // Called after super.onPostCreate with the same saved state passed to onCreate.
        for (ActivityPluginListener listener : listeners) {
            listener.onPostCreate(activity, savedInstanceState);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onOptionsMenuClosed(android.app.Activity,
     *      android.view.Menu)
     */
    @Override
    public void onOptionsMenuClosed(Activity activity, Menu menu) {
        // Each listener is told the options menu closed, whether or not it added items.
        for (ActivityPluginListener listener : listeners) {
            listener.onOptionsMenuClosed(activity, menu);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onResume(android.app.Activity)
     */
    @Override
    public void onResume(Activity activity) {
        // BaseActivity has already set the title to the product name before this runs.
        for (ActivityPluginListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onSaveInstanceState(android.app.Activity,
     *      android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // Listeners write into the same outState bundle in order, so a later one can overwrite a
        // key an earlier one set.
        for (ActivityPluginListener listener : listeners) {
            listener.onSaveInstanceState(activity, outState);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onPause(android.app.Activity)
     */
    @Override
    public void onPause(Activity activity) {
        // Called after super.onPause, in insertion order.
        for (ActivityPluginListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onRestoreInstanceState(android.app.Activity,
     *      android.os.Bundle)
     */
    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        // Listeners read the bundle they wrote to in onSaveInstanceState.
        for (ActivityPluginListener listener : listeners) {
            listener.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onPostResume(android.app.Activity)
     */
    @Override
    public void onPostResume(Activity activity) {
        // Called after super.onPostResume, in insertion order.
        for (ActivityPluginListener listener : listeners) {
            listener.onPostResume(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onUserLeaveHint(android.app.Activity)
     */
    @Override
    public void onUserLeaveHint(Activity activity) {
        // Called after super.onUserLeaveHint, in insertion order.
        for (ActivityPluginListener listener : listeners) {
            listener.onUserLeaveHint(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onUserInteraction(android.app.Activity)
     */
    @Override
    public void onUserInteraction(Activity activity) {
        // This runs on every user interaction that BaseActivity receives.
        for (ActivityPluginListener listener : listeners) {
            listener.onUserInteraction(activity);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrivio.app.ActivityPluginListener#onLowMemory(android.app.Activity)
     */
    @Override
    public void onLowMemory(Activity activity) {
        // BaseActivity forwards its own onLowMemory here after the superclass call.
        for (ActivityPluginListener listener : listeners) {
            listener.onLowMemory(activity);
        }
    }
}
