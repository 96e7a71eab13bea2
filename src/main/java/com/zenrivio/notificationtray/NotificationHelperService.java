/*
 * Handles the PendingIntents that NotificationActionBuilder attaches to the tray notification.
 * onStartCommand dispatches on the command extra to open a screen, mark the tray dismissed or fire
 * a wrapped PendingIntent. It then shows an optional toast and cancels a tray entry if the cancel
 * extra is present.
 */
package com.zenrivio.notificationtray;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.zenrivio.activitystack.ActivityStack;
import com.zenrivio.activitystack.ActivityStackDelegate;
import com.zenrivio.app.BaseService;
import com.zenrivio.app.IntentHelper;
import com.zenrivio.app.ToastMaker;
import com.zenrivio.config.ConfigStore;
import com.zenrivio.config.StateStore;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.IntegerIds;
import com.ixsarix.utils.CommonPhoneUtils;

public class NotificationHelperService extends BaseService {

    /**
     * When the user is registered, or registration is not forced, this opens the upsell screen for
     * the buy-notification id and the notifications screen for any other id. Otherwise it starts
     * the launcher if the main task is empty, or brings that task to the front.
     */
    private void showUi(final Intent intent) {
        final ActivityStack taskStack = new ActivityStackDelegate(this);
        if (StateStore.getBoolean(NotificationHelperService.this, "user_registered") ||
                !ConfigStore.getBoolean(NotificationHelperService.this, "force_registration")) {

            DebugLog.d("NotificationHelperService", "Show notifiation screen.");
            // The id extra comes from NotificationActionBuilder; -1 covers intents without it.
            final int id = intent.getIntExtra("mfe.notification.id", -1);
            if (id == getApplicationContext().getResources().getInteger(IntegerIds.ws_ntf_buy_id)) {
                Intent internal = CommonPhoneUtils.getUpsellIntent(getApplicationContext());
                internal.putExtra("upsell_initiated_event", true);
                taskStack.startActivity(internal, false);
            } else {
                taskStack.startActivity(IntentHelper.createActionIntent(
                        NotificationHelperService.this, "mcafee.intent.action.notifications"), false);
            }
        } else if (taskStack.numberOfActivitiesInMainTask() == 0) {
            DebugLog.d("NotificationHelperService", "Show launcher screen.");
            // A service context has no task of its own, so NEW_TASK is needed to start an activity
            // from it.
            startActivity(IntentHelper.createActionIntent(
                    NotificationHelperService.this,
                    "mcafee.intent.action.launcher").addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            DebugLog.d("NotificationHelperService", "Move task to front.");
            taskStack.moveMainTaskToFront();   // Move the top activity to front.
        }
    }
    
    /**
     * Reached through the delete intent that fires when the user clears the notification, so the
     * tray stops treating its notification as showing.
     */
    private void resetTray(final Intent intent) {
        NotificationTray.getInstance(getApplicationContext()).resetShowing();
    }
    
    /**
     * Fires the PendingIntent from the redirect extra; a failed send, such as one on a cancelled
     * intent, is only logged, and only with debug logging on.
     */
    private void redirect(final Intent intent) {
        final Parcelable redirect = intent.getParcelableExtra("mfe.notification.redirect");
        if ((redirect != null) && (redirect instanceof PendingIntent)) {
            try {
                ((PendingIntent) redirect).send();
            } catch (Exception e) {
                if (DebugLog.isLoggable("NotificationHelperService", Log.DEBUG)) {
                    DebugLog.errorWithThrowable("NotificationHelperService", "Send: " + redirect.toString(), e);
                }
            }
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0, the ticker command, which no case handles, so only the toast
        // and cancel steps below act.
        final int cmd = intent.getIntExtra("mfe.notification.cmd", 0);

        switch (cmd) {
            case NotificationActionBuilder.NOTIFICATION_CMD_SHOW_UI:
                showUi(intent);
                break;

            case NotificationActionBuilder.NOTIFICATION_CMD_CLEAR_EVENT:
                resetTray(intent);
                break;

            case NotificationActionBuilder.NOTIFICATION_CMD_REDIRECT:
                redirect(intent);
                break;

            default:
                break;
        }

        final CharSequence tip = intent.getCharSequenceExtra("mfe.notification.tocast");
        if (tip != null) {
            ToastMaker.makeToast(getApplicationContext(), tip, Toast.LENGTH_LONG)
                .show();
        }

        // The extra holds the id set by enableCancel; cancel(int) removes the entry without
        // recording a user cancel.
        if (intent.hasExtra("mfe.notification.cancel")) {
            NotificationTray.getInstance(this)
                .cancel(intent.getIntExtra("mfe.notification.cancel", 0));
        }

        // This stops the service only if no newer start is pending; START_NOT_STICKY keeps the
        // system from restarting it after a kill.
        stopSelf(startId);
        
        return START_NOT_STICKY;
    }

}
