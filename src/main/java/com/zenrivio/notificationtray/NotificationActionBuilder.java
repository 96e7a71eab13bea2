/*
 * Builds the PendingIntents that the tray notification fires, each one targeting
 * NotificationHelperService. A command and id are fixed at construction, enableCancel adds an
 * optional flag, and buildPendingIntent packs them into extras that the service reads back in
 * onStartCommand.
 */
package com.zenrivio.notificationtray;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.app.IntentHelper;

public class NotificationActionBuilder {

    /**
     * Command codes sent in the cmd extra; NotificationHelperService switches on these same
     * constants.
     */
    public static final int NOTIFICATION_CMD_SHOW_UI = 1;
    public static final int NOTIFICATION_CMD_CLEAR_EVENT = 2;
    public static final int NOTIFICATION_CMD_REDIRECT = 3;
    
    /**
     * Zero is also the value the service assumes when the cmd extra is missing.
     */
    static final int NOTIFICATION_CMD_SHOW_TICKER = 0;

    public NotificationActionBuilder(final Context context, final int cmd, final int id) {
        appContext = context.getApplicationContext();
        command = cmd;
        notificationId = id;
    }
    
    /**
     * For intents not tied to one entry; the id extra then carries Integer.MIN_VALUE.
     */
    public NotificationActionBuilder(final Context context, final int cmd) {
        this(context, cmd, Integer.MIN_VALUE);
    }

    /**
     * Adds the cancel extra, so the service cancels this id in the tray after handling the intent.
     */
    public NotificationActionBuilder enableCancel() {
        cancelOnClear = true;
        return this;
    }

    public PendingIntent buildPendingIntent() {
        final Intent intent = IntentHelper.createIntent(appContext, NotificationHelperService.class);

        // PendingIntents match on the intent's action, not its extras, so all click intents share
        // one action and all clear intents share another; with FLAG_UPDATE_CURRENT, a rebuild
        // overwrites the extras of that one shared PendingIntent. Other commands embed the id,
        // e.g. id 5 gives action mfe.nhs.5, so each id gets its own PendingIntent.
        switch (command) {
            case NOTIFICATION_CMD_SHOW_UI:
                intent.setAction("mfe.nhs.clicked");
                break;
                
            case NOTIFICATION_CMD_CLEAR_EVENT:
                intent.setAction("mfe.nhs.cleared");
                break;
            
            default:
                intent.setAction(new StringBuilder("mfe.nhs.")
                    .append(String.valueOf(notificationId)).toString());
                break;
        }
        
        intent.putExtra("mfe.notification.cmd", command);
        intent.putExtra("mfe.notification.id", notificationId);
        
        if ((NOTIFICATION_CMD_REDIRECT == command) && (redirectIntent != null)) {
            intent.putExtra("mfe.notification.redirect", redirectIntent);
        }
        
        if (cancelOnClear) {
            intent.putExtra("mfe.notification.cancel", notificationId);
        }
        
        if (toastText != null) {
            intent.putExtra("mfe.notification.tocast", toastText);
        }
        
        return PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private final Context appContext;
    private final int command;
    private final int notificationId;

    private boolean cancelOnClear = false;
    
    @SuppressWarnings("unused")
    private CharSequence toastText = null;
    
    @SuppressWarnings("unused")
    private PendingIntent redirectIntent = null;

}
