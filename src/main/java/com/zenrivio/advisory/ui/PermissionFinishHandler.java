/*
 * Finishes the permission settings activity when any message reaches it; the message's what and
 * contents are not examined.
 */
package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.os.Message;

class PermissionFinishHandler extends Handler
{
    final PermissionSettingActivity activity;

    PermissionFinishHandler(PermissionSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.finish();
    }
}
