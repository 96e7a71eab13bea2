package com.zenrivio.privacyadvisiorimplementation.advisory;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zenrivio.debug.DebugLog;

public class AdvisoryGcmIntentService extends IntentService {
    private static final String TAG = AdvisoryGcmIntentService.class.getSimpleName();

    public AdvisoryGcmIntentService() {
        // TAG also names the IntentService worker thread.
        super(TAG);
    }

    /**
     * Handles a push message delivered by GCM.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // An intent with no extras is dropped before its message type is examined.
        if (!extras.isEmpty()) {
            /**
            * Only regular messages are handled; send errors and deleted
            * messages are ignored.
            */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)){
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // The payload travels in the "message" extra and is null when that extra is
                // absent. Listeners receive it on a background thread.
                String message = extras.getString("message");
                GcmRegistrar mgr = GcmRegistrar.getInstance(getApplicationContext());
                mgr.notifyListeners(message);

                DebugLog.info(TAG, "onHandleIntent Received after decode:"
                                + extras.toString());
            }
        }
    }
}
