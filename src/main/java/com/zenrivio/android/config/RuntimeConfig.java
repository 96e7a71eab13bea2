/*
 * Holds the settings the app can change while running, backed by a private SharedPreferences file.
 * The constructor loads every value, with defaults taken from the saved product-option flags and
 * the OemConfig. It also notes whether the app version differs from the one last saved, reads the
 * display size, and then writes all values back at once. Each setter changes a field and calls
 * commit, which stores every field in one synchronous write. Settings are guarded by the object's
 * monitor, while the browser list and default browser are guarded by the list's own monitor.
 */
package com.zenrivio.android.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zenrivio.android.common.BrowserInfo;
import com.zenrivio.android.core.BrowserDetector;
import com.zenrivio.android.core.BrowserEntry;
import com.zenrivio.android.core.Logger;
import com.zenrivio.debug.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class manages proeprities which may be changed during runtime.
 * The values are persisted in the shared preferences.
 */
public class RuntimeConfig {

    public final Context                 context;
    private final SharedPreferences      prefs;
    /**
     * Filled by loadSupportedBrowsers and read only while holding this list's monitor; readers get
     * copies.
     */
    private final ArrayList<BrowserEntry> supportedBrowsers;

    /**
     * Read once from preferences with 0 as its default and written back unchanged by every commit.
     */
    public final long    firstRunDate;
    /**
     * Public; a new value reaches storage only with the next commit or apply.
     */
    public long          lastSubscriptionSync;
    public String        localSubscriptionState;
    private boolean      saUserPrefEnabled;
    private boolean      saComponentEnabled;
    private boolean      eulaAccepted;
    /**
     * Component of the last supported browser marked as default, or null; guarded by
     * supportedBrowsers.
     */
    private ComponentName defaultBrowser = null;
    private boolean      tutorialComplete;
    private boolean      browserToastEnabled = false;
    private boolean      reserved = false;

    /**
     * True when the saved appVersion differs from currentAppVersion at construction. The
     * constructor's final commit saves the current version, so a later construction reads false
     * until the version changes.
     */
    public final boolean appVersionChanged;
    public final String  currentAppVersion;
    public final DisplayMetrics displayMetrics;

    /**
     * Browsers are loaded before prefs is assigned, which works because loadSupportedBrowsers uses
     * only the context and the list.
     */
    RuntimeConfig( Context context, OemConfig oemConfig ) {
        this.context = context;

        this.supportedBrowsers = new ArrayList<BrowserEntry>();
        loadSupportedBrowsers();

        prefs = context.getSharedPreferences( "McAfeeSALiveConfig", Context.MODE_PRIVATE );
        // Integer.MAX_VALUE marks flags that were never saved.
        int PROD_OPTIONS=prefs.getInt( "ProductOptionFlags" ,
                Integer.MAX_VALUE);
        boolean isFullVersion;

        // Full version means bit 0x8000 is clear. Flags 0x0001 give ~0x8000 & 0x0001 = 0x0001,
        // which is equal, so true; flags 0x8001 give 0x0001, which is not equal, so false. This
        // only picks the default for SAUserPrefEnabled while that key is not yet stored.
        if(PROD_OPTIONS!=Integer.MAX_VALUE)
            isFullVersion = (~0x8000 & PROD_OPTIONS) == PROD_OPTIONS;
        else
            isFullVersion=true; // keep saUserPrefEnabled as true if there are no product option flags saved yet.


        // The "-1" default never matches a real version name or the fallback "0", so a first run
        // counts as a version change.
        String storedCurrentAppVersion = prefs.getString( // retrieving the stored app version info from shared preference
                "appVersion", "-1");
        if(DebugLog.isLoggable("Configuration", Log.DEBUG))
        {
            Logger.debug("Here is the storedCurrentAppVersion: " + storedCurrentAppVersion );
        }
        PackageManager manager = context.getPackageManager();
        String version = "0";
        try {
            PackageInfo info = manager.getPackageInfo( context.getPackageName(), 0 );
            version = info.versionName;
        } catch (Exception e) {
            // failed to find version name
        }

        // determine and set whether app version was changed in this run
        appVersionChanged = !storedCurrentAppVersion.equals( version );
        currentAppVersion = version;

        firstRunDate           = prefs.getLong(    "FirstRunDate"                       , 0       );

        lastSubscriptionSync   = prefs.getLong(    "LastSubscriptionSync"          , 0       );

        localSubscriptionState = prefs.getString(  "LocalSubscriptionState"        , ""      );

        saComponentEnabled                = prefs.getBoolean( "SAComponentEnabled"                , true    );

        saUserPrefEnabled                   = prefs.getBoolean( "SAUserPrefEnabled"                , isFullVersion);

        eulaAccepted                        = prefs.getBoolean( "EULAAccepted"    , false   );

        tutorialComplete                    = prefs.getBoolean( "SATutorialComplete"          , false   );

        // Without a stored value, the OEM toast setting is the default, or true when no OemConfig
        // was given.
        browserToastEnabled                 = prefs.getBoolean( "BrowserToastNotificationEnabled" , ( oemConfig != null ? oemConfig.showBrowserToast : true ) );

        // Stays zero-filled when no window manager is available or reading the display fails.
        displayMetrics = new DisplayMetrics(); 
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE);
            if (windowManager != null)
            {
                windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
            }
        }catch (Exception e) {
            //Ignored
        }

        Logger.debug("Here about to commit perfs");

        // Writing back right away stores the current version and fills in any defaults, so they
        // are fixed for later runs.
        commitQuietly();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isModernSdk() {
        // True above API level 7.
        return getSdkVersion() > 7;
    }

    /**
     * A failed write is only logged; the in-memory values stay as set.
     */
    private void commitQuietly() {
        try { commit(); } catch( IOException e ) {
            Logger.error( "Unable to commit shared preferences", e );
        }
    }

    /**
     * Puts the browser application id extra on the intent for every id except one specific browser
     * package, for which the intent is left unchanged.
     */
    public synchronized void putApplicationId( Intent intent, String id ) {

        if (!("com.amazon.cloud9".equals( id ) ))
            intent.putExtra( "com.android.browser.application_id", id );
    }

    /**
     * Records the EULA acceptance; safe browsing starts only once it is accepted.
     */
    public synchronized void setEnabled( boolean accepted ) {
        // Writes every field, not only this one.
        this.eulaAccepted = accepted;
        commitQuietly();
    }

    public synchronized boolean isEulaAccepted() {
        return eulaAccepted;
    }

    /**
     * Same flag as isEulaAccepted.
     */
    public synchronized boolean isEnabled() {
        return isEulaAccepted();
    }

    /**
     * Enables the safe browsing component.
     */
    public synchronized void start() {
        // The flag is stored at once, together with the rest of the settings.
        this.saComponentEnabled = true;
        commitQuietly();
    }

    public synchronized boolean isSaComponentEnabled() {
        return saComponentEnabled;
    }

    public synchronized boolean isStarted() {
        // Same flag as isSaComponentEnabled.
        return isSaComponentEnabled();
    }

    /**
     * Stores the current values.
     */
    public void apply() {
        // Not itself synchronized, but commit takes the object's monitor.
        commitQuietly();
    }

    public synchronized boolean isSaUserPrefEnabled() {
        return saUserPrefEnabled;
    }

    public synchronized boolean isBrowserToastEnabled() {
        return browserToastEnabled;
    }

    /**
     * Holds this object's monitor and the list's monitor while it clears the list and refills it
     * from BrowserDetector. defaultBrowser becomes the component of the last entry marked as
     * default, or null when none is.
     */
    public synchronized void loadSupportedBrowsers() {

        synchronized( supportedBrowsers ) {
            StringBuilder sb = new StringBuilder( "Loading supported browsers: " );
            supportedBrowsers.clear();
            defaultBrowser = null;
            supportedBrowsers.addAll( BrowserDetector.findSupportedBrowsers( context ) );
            for( BrowserEntry be : supportedBrowsers ) {
                if(be.isDefault) defaultBrowser = be.component;
                sb.append( be ).append( "; " );
            }

            if(DebugLog.isLoggable("Configuration", Log.INFO))
                Logger.info( sb.toString() );
        }
    }

    public List<BrowserEntry> getSupportedBrowsers() {
        synchronized( supportedBrowsers )  {
            // Returns an unmodifiable copy taken under the lock, so later reloads do not change a
            // list a caller already holds.
            return Collections.unmodifiableList( new ArrayList<BrowserEntry>( supportedBrowsers ) );
        }
    }

    /**
     * @return the supported browsers whose history can be watched (those of BrowserInfo.CHROME)
     */
    public List<BrowserInfo> getEnabledBrowsers() {
        List<BrowserInfo> enabled = new ArrayList<BrowserInfo>();
        synchronized( supportedBrowsers ) {
            for( BrowserEntry be : supportedBrowsers ) {
                // Matches by package only, so every supported entry from the reference package
                // becomes a BrowserInfo with that entry's component and the reference history URI.
                if( BrowserInfo.CHROME.componentName.getPackageName().equals( be.component.getPackageName() ) )
                    enabled.add( new BrowserInfo( be.component, BrowserInfo.CHROME.historyUri ) );
            }
        }
        return enabled;
    }

    /**
     * @return the defaultBrowser
     */
    public ComponentName getDefaultBrowser() {
        synchronized (supportedBrowsers)
        {
            return defaultBrowser;
        }
    }


    /**
     * Writes all persisted fields in one editor and commits synchronously. A false result from the
     * editor becomes an IOException, which the setters swallow through commitQuietly.
     */
    public synchronized void commit() throws IOException {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(    "FirstRunDate"                             , firstRunDate            );
        editor.putLong(    "LastSubscriptionSync"                , lastSubscriptionSync    );
        editor.putString(  "LocalSubscriptionState"              , localSubscriptionState  );
        editor.putBoolean( "SAUserPrefEnabled"                     , saUserPrefEnabled            );
        editor.putBoolean( "SAComponentEnabled"                      , saComponentEnabled      );
        editor.putBoolean( "EULAAccepted"              , eulaAccepted            );
        editor.putBoolean( "SATutorialComplete"                    , tutorialComplete        );
        editor.putBoolean( "BrowserToastNotificationEnabled"           , browserToastEnabled     );
        editor.putString(  "appVersion"                        , currentAppVersion         );
        if( !editor.commit() ) {
            throw new IOException( "Storing runtime configuration failed" );
        }
    }


}
