package com.zenrivio.advisory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.zenrivio.advisory.R;
import com.zenrivio.network.NetworkChangedObserver;

/**
 * Tells whether a network is connected, and asks the user to turn one on: the dialog opens the
 * network settings, or retries by telling the observer.
 */
public class SettingsPrompt {

    private final Context context;

    public SettingsPrompt(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isSettingsAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void show(final Activity activity, String title, String message, final NetworkChangedObserver observer) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.network_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.network_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (observer != null) {
                            observer.onNetworkChanged();
                        }
                    }
                })
                .show();
    }
}
