/*
 * Launch screen that shows a splash or tutorial fragment, waits until three seconds after first
 * creation, and then opens the dashboard or quick setup. onCreate picks the path from the stored
 * EULA flag and sets setupDone and finishOnStep, which onFragmentStepDone checks once the time has
 * passed; onPostCreate starts that check. creationTime is saved and restored so that recreation
 * does not restart the wait. While setup is pending, creation also checks connectivity; each
 * creation also adds a launcher shortcut unless a stored flag says this was done, and broadcasts a
 * launch notice.
 */
package com.zenrivio.advisory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.zenrivio.activation.fragments.SplashFragment;
import com.zenrivio.activation.fragments.TutorialFragment;
import com.zenrivio.advisory.device.DeviceRegisterationService;
import com.zenrivio.advisory.ui.DashboardActivity;
import com.zenrivio.advisory.ui.QuickSetupActivity;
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

public class SplashScreen extends BaseActivity {

    /**
     * Both are set to true only when the EULA was accepted; either one lets onFragmentStepDone
     * proceed once the delay has passed.
     */
    boolean finishOnStep;
    /**
     * When null, onPostCreate calls onFragmentStepDone directly instead of running a step.
     */
    private Callback2 mFragmentStep = null;
    boolean setupDone;
    /**
     * Lets the first onResume after onCreate skip the connection check that onCreate has just
     * done.
     */
    boolean justCreated = false;

    NetworkChangedObserver downloadListener = null;
    NetworkChangedObserver connectionListener = null;

    /**
     * System.nanoTime() at first creation, carried across recreation through the saved state.
     */
    private long creationTime;
    Boolean isConnected = false;
    NetworkManagerDelegate networkClient;
    private SettingsPrompt networkStatus;

    /**
     * Both observers receive this activity; connectionListener is the one handed to the network
     * monitor and to the prompt.
     */
    public SplashScreen() {
        downloadListener = new SplashNoOpNetworkObserver(this);
        connectionListener = new SplashNetworkObserver(this);
        mFragmentStep = null;
    }

    @Override
    protected void ensureResources() {

    }

    public void onFragmentStepDone(FragmentStep fragmentstep) {
        // Remaining time in the 3 s window, converted from nanoseconds to milliseconds (0xf4240 is
        // 1,000,000). Example: created 1.2 s ago gives 1,800,000,000 ns, so the delayed task is
        // posted for 1800 ms. At or past 3 s, the next screen opens at once, but only when
        // setupDone or finishOnStep is set.
        long l = 3000000000L + creationTime - System.nanoTime();
        l /= 0xf4240L;
        if (l > 0L)
            TaskRunner.postDelayed(new SplashDelayedProceedTask(this), l);
        else {
            if (setupDone || finishOnStep) {
                goToNextScreen();

            }
        }
    }



    /**
     * Accessors for objects created here; the prompt and network monitor are null until onCreate
     * runs.
     */
    public SettingsPrompt getConnectionHelper() {
        return networkStatus;
    }

    /**
     * Refreshes isConnected from the settings prompt and returns it.
     */
    public boolean checkConnected() {
        isConnected = networkStatus.isSettingsAvailable();
        return isConnected;
    }

    public NetworkManagerDelegate getNetworkMonitor() {
        return networkClient;
    }

    public NetworkChangedObserver getNetworkListener() {
        return connectionListener;
    }


    public void goToNextScreen() {
        if (!isFinishing()) {
            try {
                // A completed second run leads to the dashboard, otherwise to quick setup. Either
                // way the splash finishes after starting it, and isFinishing() then makes later
                // calls do nothing.
                boolean isEmailRecommed = PreferenceStorage.getInstance(this.getApplicationContext()).isSecondRunCompleted();
                if (isEmailRecommed) {
                    startActivity(IntentHelper.createIntent(this, DashboardActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                } else {
                    startActivity(IntentHelper.createIntent(this, QuickSetupActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                }
            } catch (Exception exception) {
                // If starting fails, finish() is skipped and the splash stays.
                DebugLog.debugWithThrowable("SplashActivity",
                        "onStepFinished", exception);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Both notification flags are cleared each time the splash is created.
        PreferenceStorage.getInstance(getApplicationContext()).setStarAdviceNotification(false);
        PreferenceStorage.getInstance(getApplicationContext()).setStarAdviceIdNotification(false);
        justCreated = true;
        FragmentTransaction fragmentTransaction = null;
        networkStatus = new SettingsPrompt(getApplicationContext());
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        networkClient = new NetworkManagerDelegate(this.getApplicationContext());
        isConnected = networkStatus.isSettingsAvailable();


        // Only a fresh start sets the clock; after recreation, onRestoreInstanceState runs before
        // onPostCreate and supplies the saved value.
        if (savedInstanceState == null) {
            creationTime = System.nanoTime();
        }
        if (PreferenceStorage.getInstance(this.getApplicationContext()).isEulaAccepted()) {

            setupDone = true;
            finishOnStep = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            fragmentTransaction.
                    add(R.id.container_layout, new SplashFragment());
            fragmentTransaction.commit();
            // The registration service is started on each accepted launch until the stored flag
            // says the device is registered.
            if (!PreferenceStorage.getInstance(this.getApplicationContext()).isDeviceRegister()) {
                Intent intent = new Intent(this, DeviceRegisterationService.class);
                startService(intent);
            }
        } else {


            if (!isConnected) {
                // The same connectionListener is registered with the network monitor and passed to
                // the prompt.
                networkClient.registerObserver(connectionListener);
                networkStatus.show(this, getResources().getString(R.string.no_internet_title),
                        getResources().getString(R.string.no_internet_msg), connectionListener);
            }

            fragmentTransaction.
                    add(R.id.container_layout, new TutorialFragment());
            fragmentTransaction.commit();
            Utility.updateBadge(SplashScreen.this, 0);
        }
        // The flag is set whether a shortcut was found, created, or its creation failed silently,
        // so the check is not repeated while the flag stays set.
        if (!PreferenceStorage.getInstance(this.getApplicationContext()).isShortcutCreated()) {
            if (!hasShortcut(this)) {
                createShortcut();
            }
            PreferenceStorage.getInstance(this.getApplicationContext()).setShortcut(true);
        }
        // Broadcasts the launch action, carrying this package name, on every creation to any
        // registered receiver.
        Intent intent = new Intent();
        intent.putExtra("package name", this.getPackageName());
        intent.setAction("com.zenrivio.mmi.LAUNCH");
        this.sendBroadcast(intent);
    }

    protected void onPostCreate(Bundle savedinstancestate) {
        super.onPostCreate(savedinstancestate);
        if (mFragmentStep != null)
            mFragmentStep.execute();
        else
            onFragmentStepDone(null);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reading the saved clock here keeps the 3 s window counted from the first creation.
        creationTime = savedInstanceState.getLong("mfe:splash:savedCreationTime");
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate's own check. Later resumes recheck only while setup is
        // not done, registering the observer and showing the prompt again when still offline.
        if (justCreated)
            justCreated = false;
        else if (!setupDone) {
            isConnected = networkStatus.isSettingsAvailable();
            if (!isConnected) {
                networkClient.registerObserver(connectionListener);
                networkStatus.show(this, getResources().getString(R.string.no_internet_title),
                        getResources().getString(R.string.no_internet_msg), connectionListener);
            }
        }
    }

    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so that a recreated splash keeps its original start time.
        savedInstanceState.putLong("mfe:splash:savedCreationTime", creationTime);
    }

    protected void onStart() {
        super.onStart();
        // Sends a screen-tracking hit each time the splash becomes visible.
        Analytics.createTrackerByName(AppConstants.SCREEN_TRACKING.SPLASHSCREEN.name()).build().send();
    }



    /**
     * Returns the authority of the first exported provider whose read or write permission equals
     * one of the given permissions, or null when none matches. The search goes through packages,
     * then their providers, then the permissions in argument order, checking read before write.
     */
    private static String getProviderAuthority(Context context, String... desiredPermissions) {

        if (desiredPermissions == null) {
            return null;
        }

        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

        if (packages == null) {
            return null;
        }

        for (PackageInfo pi : packages) {
            ProviderInfo[] providers = pi.providers;

            if (providers == null) {
                continue;
            }

            for (ProviderInfo pri : providers) {
                if (!pri.exported) {
                    continue;
                }

                for (String desiredPermission : desiredPermissions) {
                    String readPerm = pri.readPermission;

                    if (desiredPermission.equals(readPerm)) {
                        return pri.authority;
                    }

                    String writePerm = pri.writePermission;

                    if (desiredPermission.equals(writePerm)) {
                        return pri.authority;
                    }
                }
            }
        }

        return null;
    }

    private static boolean hasShortcut(Context context) {
        Cursor c = null;
        boolean flag = false;
        // Authority of a provider guarded by either of the two launcher settings read permissions.
        String AUTHORITY = getProviderAuthority(
                context,
                "com.android.launcher.permission.READ_SETTINGS",
                "com.google.android.launcher.permission.READ_SETTINGS");

        String URL = "content://" + AUTHORITY + "/favorites?notify=true";
        Uri CONTENT_URI = Uri.parse(URL);
        try {
            // Any row in favorites titled with the app's name counts as an existing shortcut; a
            // query error is logged and the result stays false.
            c = context.getContentResolver().query(CONTENT_URI,
                    new String[] {"title" }, "title=?",
                    new String[] {context.getString(R.string.app_name)}, null);
            if (c != null && c.getCount() > 0) {
                flag = true;
            }
        } catch (Exception e) {
            DebugLog.error("SplashActivity", "checkShortCut Exception:" + e);
        } finally {
            // Closed in finally so the cursor is released whether the query worked or threw.
            if (c != null)
                c.close();
        }
        return flag;

    }

    private void createShortcut() {
        try {
            // The shortcut opens this splash as a launcher entry.
            Intent shortcutIntent = new Intent(this,
                    SplashScreen.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_app_icon));
            addIntent.putExtra("duplicate", false);
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // Sent as a broadcast, so nothing reports whether a shortcut was added; any exception
            // here is ignored.
            sendBroadcast(addIntent);
        } catch (Exception e) {
        }
    }

}
