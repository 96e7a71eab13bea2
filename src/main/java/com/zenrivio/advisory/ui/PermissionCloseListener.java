/*
 * Closes the permission settings screen on tap. It first removes any pending messages with what
 * 1000 from the given handler, so the handler does not act on them after the close.
 */
package com.zenrivio.advisory.ui;

import android.os.Handler;
import android.view.View;

class PermissionCloseListener implements View.OnClickListener
{
    final PermissionSettingActivity activity;
    final Handler handler;

    PermissionCloseListener(PermissionSettingActivity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    public void onClick(View v)
    {
        handler.removeMessages(1000);
        activity.finish();
    }
}
