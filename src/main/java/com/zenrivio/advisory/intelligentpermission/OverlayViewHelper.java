/*
 * Tracks the most recently added overlay view in a static field and adds or removes it through a
 * WindowManager that is fetched once and then cached. addOverlay attaches the view as a
 * full-width, wrap-height system-alert window. removeOverlay detaches the view and clears the
 * field. hasOverlay reports whether a view is held.
 */
package com.zenrivio.advisory.intelligentpermission;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Helper method for view overlay.
 */

public class OverlayViewHelper {

    private static WindowManager windowManager;
    private static View overlayView;

    public static void removeOverlay(Context context){
        if(overlayView != null){
            getWindowManager(context).removeView(overlayView);
            overlayView = null;
        }
    }

    /**
     * A view that is already held is not removed first, which is why WidgetService calls
     * removeOverlay before this. Without that, the earlier view would stay attached with no
     * reference left to remove it.
     */
    public static void addOverlay(Context context,View view,boolean center){
        WindowManager wm = getWindowManager(context);
        overlayView = view;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        if(center)
            params.gravity = Gravity.TOP|Gravity.LEFT;
        else
            params.gravity = Gravity.BOTTOM|Gravity.LEFT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        wm.addView(overlayView,params);
    }

    public static boolean hasOverlay(){
        return overlayView != null;
    }

    private static WindowManager getWindowManager(Context context){
        if(windowManager == null){
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
