/*
 * Click handler that sends the user from the accessibility guide dialog to the system
 * accessibility settings screen and then has the dialog start polling.
 */
package com.zenrivio.advisory.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.zenrivio.advisory.utils.Utility;

class AccessibilitySettingsListener implements View.OnClickListener{
    final AccessibilityGuideDialog host;

    AccessibilitySettingsListener(AccessibilityGuideDialog dlg) {
        host = dlg;
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        Intent settingIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        try {

            // On Lollipop and later the dialog's monitor is prepared before the settings screen
            // opens.
            if (Utility.isAtLeastLollipop()) {
                host.monitor.prepare();
            }
            host.getContext().startActivity(settingIntent);
            // Polling starts only if startActivity did not throw; with no settings activity the
            // exception is printed and nothing else happens.
            host.startPolling();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
