/*
 * Android service that starts device registration when the stored flag says the device is not
 * registered yet. onCreate checks connectivity once through SettingsPrompt. Each start command
 * then either submits the shared startup task to the component executor or, when offline,
 * registers ServiceNetworkRegisterObserver so that the same submission happens on the next network
 * change. Before either path, the application manager is added as a listener of the registration
 * manager.
 */
package com.zenrivio.advisory.device;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.advisory.application.AdviceMarker;
import com.zenrivio.advisory.application.ApplicationManager;
import com.zenrivio.advisory.utils.SettingsPrompt;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.network.NetworkChangedObserver;
import com.zenrivio.network.NetworkManagerDelegate;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

public class DeviceRegisterationService extends Service{
    /**
     * Static and written only in onCreate. Later start commands therefore act on the connectivity
     * seen when the service was created, not on the current state.
     */
    private static boolean internetAvailable;
    NetworkManagerDelegate  networkMonitor;
    NetworkChangedObserver  unregisterObserver = new ServiceNetworkUnregisterObserver(this);
    AdviceMarker stateListener = new ServiceStateListener(this);
    NetworkChangedObserver registerObserver = new ServiceNetworkRegisterObserver(this);

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // commands.
        return null;
    }
    public void onCreate() {
        super.onCreate();
        DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService  onCreate");
        internetAvailable= new SettingsPrompt(getApplicationContext()).isSettingsAvailable();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService  onStartCommand");

        boolean isRegistered = PreferenceStorage.getInstance(getApplicationContext()).isDeviceRegister();
        if(isRegistered){
            DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService  device already registered ");
        }else{
            // addListener skips a listener that is already in its list, so repeated start commands
            // with the same object add it only once.
            DeviceRegistrationManager.getInstance(getApplicationContext()).addListener(ApplicationManager.getInstance(getApplicationContext()));
            DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService  isInternetPresent "+internetAvailable);
            if(internetAvailable){

                PreferenceStorage preferenceStorage = PreferenceStorage.getInstance(this);
                // The submission is skipped while the startup task is still waiting in the
                // executor queue, or once the flag shows the device is registered. This keeps
                // repeated start commands from stacking copies of the task.
                boolean isQueued = PrivacyAdvisoryComponent.executor.getQueue().contains(
                        PrivacyAdvisoryComponent.startupTask);
                if(!isQueued && !preferenceStorage.isDeviceRegister()) {
                    PrivacyAdvisoryComponent.executor.submit(PrivacyAdvisoryComponent.startupTask);
                }
            }else {
                DebugLog.debug("DeviceRegisterationService", "DeviceRegisterationService  Internet not found ");
                // Wait for connectivity before registering
                networkMonitor = new NetworkManagerDelegate(getApplicationContext());
                // Each offline start creates a new monitor. The observer removes itself after its
                // first change notification.
                networkMonitor.registerObserver(registerObserver);
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }
}
