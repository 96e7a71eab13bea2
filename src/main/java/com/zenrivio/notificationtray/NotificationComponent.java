/*
 * Component hook whose initialize step empties the shared NotificationTray, dropping every tracked
 * entry and forcing a refresh that removes its status-bar notification.
 */
package com.zenrivio.notificationtray;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.component.ComponentItem;

public class NotificationComponent implements ComponentItem {

    private final Context appContext;
    
    public NotificationComponent(Context context, AttributeSet attrs) {
        super();
        appContext = context.getApplicationContext();
    }

    @Override
    public void initialize() {
        NotificationTray.getInstance(appContext).clearAll();
    }

}
