/*
 * Reacts to video fullscreen changes in WebActivity by setting or clearing the window's fullscreen
 * and keep-screen-on flags together, and on API 14 and later switches the system bars to
 * low-profile mode or back to visible.
 */
package com.zenrivio.advisory.ui;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class FullscreenListener implements VideoFullscreenListener {
        final WebActivity activity;

        FullscreenListener(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFullscreenChanged(boolean isFullscreen) {
            if (isFullscreen) {
                // The attributes are read, changed with bitwise OR and written back, so other
                // window flags keep their values.
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                activity.getWindow().setAttributes(attrs);
                if (Build.VERSION.SDK_INT >= 14) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                // AND with the complement clears only these two flags.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                activity.getWindow().setAttributes(attrs);
                if (Build.VERSION.SDK_INT >= 14) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }

        }
    }
