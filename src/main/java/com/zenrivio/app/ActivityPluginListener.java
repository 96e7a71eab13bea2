package com.zenrivio.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Plugin of an activity: {@link BaseActivity} forwards its lifecycle, menu and key callbacks to
 * it. A boolean result of true means the plugin handled the event.
 */
public interface ActivityPluginListener {
    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration config);

    void onApplyThemeResource(Activity activity, Resources.Theme theme, int resid, boolean first);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onTitleChanged(Activity activity, CharSequence title, int color);

    boolean onBackPressed();

    boolean onMenuItemSelected(Activity activity, int featureId, MenuItem item);

    boolean onCreateOptionsMenu(Activity activity, Menu menu);

    void onStart(Activity activity);

    void onPreCreate(Activity activity, Bundle savedInstanceState);

    boolean onPrepareOptionsMenu(Activity activity, Menu menu);

    void onStop(Activity activity);

    void onPostCreate(Activity activity, Bundle savedInstanceState);

    void onOptionsMenuClosed(Activity activity, Menu menu);

    void onResume(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onPause(Activity activity);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onPostResume(Activity activity);

    void onUserLeaveHint(Activity activity);

    void onUserInteraction(Activity activity);

    void onLowMemory(Activity activity);
}
