/*
 * Performs one GCM registration on whatever thread runs it and writes the results straight into
 * the owning GcmRegistrar's package fields. It creates the GoogleCloudMessaging client if needed,
 * stores the returned id with the app version, then calls onRegistrationComplete.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenrivio.debug.DebugLog;

import java.io.IOException;

class GcmRegisterTask implements Runnable {

    final GcmRegistrar registrar;

    GcmRegisterTask(GcmRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void run() {
        try {
            if (null == registrar.gcm) {
                registrar.gcm = GoogleCloudMessaging.getInstance(GcmRegistrar.appContext);
            }

            DebugLog.info(GcmRegistrar.tag, "gcm.register SENDER_ID:" + GcmRegistrar.senderId);
            registrar.registrationId = registrar.gcm.register(GcmRegistrar.senderId);
            DebugLog.info(GcmRegistrar.tag, "gcm regid received");
            registrar.storeRegistration(GcmRegistrar.appContext, registrar.registrationId);
            registrar.onRegistrationComplete();

        } 
        catch (IOException ex) {
            // Registration failed; it is tried again on the next register call.
        }
        finally {
            // Cleared in finally, even when register or a later step throws, so
            // GcmRegistrar.register sees no task in flight and may start a new one.
            registrar.registerTask = null;
        }
    }
}
