/*
 * Launch activity that shows SplashFragment for at least three seconds and then routes the user
 * on. onCreate clears two notification flags, reads connectivity, installs a home-screen shortcut
 * until a flag records it, and broadcasts a launch intent. Each resume either calls
 * proceedWhenReady or, when offline, registers networkObserver and shows a no-internet prompt;
 * that observer later calls proceedWhenReady itself. proceedWhenReady waits out the rest of the
 * three seconds measured from creationTime, then navigateNext opens DashboardActivity if the EULA
 * is accepted, the offline prompt if not connected, or EulaFragment otherwise.
 */
package com.zenrivio.advisory;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.zenrivio.activation.fragments.SplashFragment;
import com.zenrivio.advisory.ui.DashboardActivity;
import com.zenrivio.advisory.ui.EulaFragment;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.SettingsPrompt;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.app.BaseActivity;
import com.zenrivio.app.IntentHelper;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.executor.TaskRunner;
import com.zenrivio.fragment.FragmentStep;
import com.zenrivio.fragment.callback.Callback2;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.network.NetworkManagerDelegate;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import elmetor.analytics.api.facade.Analytics;

import java.util.List;

public class SplashScreen1 extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * System.nanoTime() at the first creation; onSaveInstanceState and onRestoreInstanceState
     * carry it across recreation, so rotating does not restart the three-second window.
     */
    private long creationTime;
    NetworkManagerDelegate networkMonitor;
    NetworkChangedObserver noOpObserver;
    NetworkChangedObserver networkObserver;
    private SettingsPrompt connectionHelper;
    /**
     * Boxed flag that navigateNext unboxes; it starts false so that unboxing has a value, and a
     * null would throw there and be swallowed by its catch.
     */
    Boolean connected;
    // Skips the connectivity check on the first resume after creation
    boolean skipNextResume = false;
    private Callback2 contentFragment;
    private boolean resumeBlocked;

    public SplashScreen1() {
        super();
        contentFragment = null;
        connected = false;
        // Both observers are built in the constructor and hold this activity; networkMonitor only
        // exists after onCreate, so registration must wait until then.
        networkObserver = new Splash1NetworkObserver(this);
        noOpObserver = new Splash1NoOpNetworkObserver(this);

    }


    @Override
    protected void ensureResources() {
    }

    /**
     * The step argument is ignored; each call schedules its own navigateNext, so several calls
     * mean several navigations, of which those after finish() return early.
     */
    public void proceedWhenReady(FragmentStep step) {
        // Nanoseconds left of the three-second window: 1.2 s after creation this is 3,000,000,000
        // minus 1,200,000,000, or 1,800,000,000.
        long remaining = this.creationTime + 3000000000L - System.nanoTime();
        // Integer division turns that into 1800 ms; anything under 1 ms, or a window already past,
        // gives zero or less and navigates at once.
        long delayMs = remaining / 1000000L;
        if(delayMs > 0L) {
            Splash1DelayedProceedTask task = new Splash1DelayedProceedTask(this);
            TaskRunner.postDelayed(task, delayMs);
        } else {
            this.navigateNext();
        }

    }

    public SettingsPrompt getConnectionHelper() {
        return connectionHelper;
    }

    public boolean checkConnected() {
        // Refreshes connected from SettingsPrompt.isSettingsAvailable, the same source onCreate
        // and onResume use.
        this.connected = connectionHelper.isSettingsAvailable();
        return this.connected;
    }

    public NetworkManagerDelegate getNetworkMonitor() {
        return networkMonitor;
    }

    public NetworkChangedObserver getNetworkObserver() {
        return networkObserver;
    }

    /**
     * An accepted EULA wins over connectivity, so those users reach the dashboard even offline;
     * the EULA fragment is shown only while connected.
     */
    public void navigateNext() {
        try {
            // Delayed tasks may run after finish(); stopping here avoids a second activity start
            // or a transaction on a finishing activity.
            if(isFinishing()) {
                return;
            }

            if(PreferenceStorage.getInstance(this.getApplicationContext()).isEulaAccepted()) {
                // SINGLE_TOP reuses a DashboardActivity already at the top of the task instead of
                // stacking another.
                Intent intent = IntentHelper.createIntent(this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return;
            }

            if(!connected) {
                // The observer unregisters itself after one callback, so it is registered again on
                // every offline pass; the prompt is handed the same observer.
                networkMonitor.registerObserver(networkObserver);
                connectionHelper.show(this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_msg), networkObserver);
                return;
            }

            Utility.updateBadge(SplashScreen1.this, 0);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes SplashFragment, or whatever else sits in container_layout, before
            // adding EulaFragment.
            fragmentTransaction.replace(R.id.container_layout, new EulaFragment());
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Failures are only logged, so navigation just stops without any user-visible error.
            DebugLog.debugWithThrowable(TAG, "onStepFinished", e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before setContentView adds content, so this line comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        this.setContentView(R.layout.splash_screen);
        PreferenceStorage.getInstance(getApplicationContext()).setStarAdviceNotification(false);
        PreferenceStorage.getInstance(getApplicationContext()).setStarAdviceIdNotification(false);
        // Also set when the activity is recreated after a configuration change.
        skipNextResume=true;
        connectionHelper=new SettingsPrompt(getApplicationContext());
        networkMonitor = new NetworkManagerDelegate(getApplicationContext());
        // This initial value is what the first resume relies on, since that resume does not query
        // again.
        connected=connectionHelper.isSettingsAvailable();
        // Only a fresh launch stamps the time; a recreated activity gets the saved value from
        // onRestoreInstanceState, which runs after onCreate.
        if(bundle == null) {
            this.creationTime = System.nanoTime();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The flag is saved whether the shortcut was found, installed or the install threw, so
        // later launches skip the launcher query and install.
        if(!PreferenceStorage.getInstance(getApplicationContext()).isShortcutCreated()) {
            if (!hasShortcut(this)) {
                installShortcut();
            }
            PreferenceStorage.getInstance(getApplicationContext()).setShortcut(true);
        }
        Intent intent = new Intent();
        // Every creation sends this implicit broadcast with the package name under the extra key
        // "package name".
        intent.putExtra("package name", this.getPackageName());
        intent.setAction("com.zenrivio.mmi.LAUNCH");
        this.sendBroadcast(intent);
        // On recreation the fragment manager restores the fragment already in container_layout.
        if(bundle == null) {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container_layout, new SplashFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        if(this.contentFragment != null) {
            this.contentFragment.execute();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Key must match onSaveInstanceState; restoring here, before onResume, keeps
        // proceedWhenReady measuring from the original creation.
        this.creationTime = bundle.getLong("mfe:splash:savedCreationTime");
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume once connectivity is known, so returning to the screen after the
        // delay moves on at once.
        if(skipNextResume) {
            // Cleared first so only this resume skips the check; it trusts the value onCreate
            // read.
            skipNextResume = false;
            this.proceedWhenReady(null);
            return;
        }
        if(resumeBlocked) {
            this.proceedWhenReady(null);
            return;
        }
        // Later resumes query again; while still offline the observer is re-registered and the
        // prompt shown again each time.
        connected = connectionHelper.isSettingsAvailable();
        if(!connected) {
            networkMonitor.registerObserver(networkObserver);
            connectionHelper.show(this, getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_msg), networkObserver);

        } else {
            this.proceedWhenReady(null);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same key onRestoreInstanceState reads.
        bundle.putLong("mfe:splash:savedCreationTime", this.creationTime);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Sends a tracking hit named after the SPLASHSCREEN constant on every start, including
        // returns from the background.
        Analytics.createTrackerByName(AppConstants.SCREEN_TRACKING.SPLASHSCREEN.name()).build().send();
    }

    // Looks up the launcher's favorites for a shortcut titled with the app name
    private static boolean hasShortcut(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // With no matching provider the authority is null, and string concatenation puts the text
        // null into the URI; a null cursor or a thrown exception then gives false.
        String findAuth = findProviderAuthority(context, new String[]{"com.android.launcher.permission.READ_SETTINGS", "com.google.android.launcher.permission.READ_SETTINGS"});
        Uri urip = Uri.parse("content://" + findAuth + "/favorites?notify=true");
        Cursor cursor = null;

        try {
            // Matches rows whose title equals app_name exactly; one such row is enough to report a
            // shortcut.
            cursor = contentResolver.query(urip, new String[]{"title"}, "title=?", new String[]{context.getString(R.string.app_name)}, (String)null);
            if(cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.error(TAG, "checkShortCut Exception:" + e);
            return false;
        } finally {
            // The finally block closes the cursor on every path, including the early true return.
            if(cursor != null) {
                cursor.close();
            }

        }

        return false;
    }

    private void installShortcut() {
        try {
            // The shortcut reopens this activity as a MAIN/LAUNCHER entry.
            Intent launchIntent = new Intent(this, SplashScreen1.class);
            launchIntent.setAction("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", getResources().getString(R.string.app_name));
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_app_icon);
            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
            // Asks the launcher not to add a second shortcut with the same name.
            shortcutIntent.putExtra("duplicate", false);
            // Launchers that ignore this broadcast add nothing, yet onCreate still saves the
            // shortcut flag.
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(shortcutIntent);
        } catch (Exception e) {
            // Shortcut creation is best effort
        }

    }

    // Returns the authority of an exported provider guarded by one of the given permissions
    private static String findProviderAuthority(Context context, String... permissions) {
        String authority;
        // Null permissions give null without scanning packages.
        if(permissions == null) {
            authority = null;
        } else {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if(installedPackages != null) {
                // Providers are scanned in package order, so when several match, the first
                // exported one found wins.
                for (PackageInfo packageInfo : installedPackages) {
                    ProviderInfo[] providers = packageInfo.providers;
                    if(providers != null) {
                        for (ProviderInfo provider : providers) {
                            if(provider.exported) {
                                for (String permission : permissions) {
                                    // equals is called on the requested permission, so a provider
                                    // with no read or write permission simply does not match.
                                    if(permission.equals(provider.readPermission)) {
                                        return provider.authority;
                                    }

                                    if(permission.equals(provider.writePermission)) {
                                        return provider.authority;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // No match yields null, which hasShortcut turns into a lookup that reports false.
            authority = null;
        }

        return authority;
    }
}
