/*
 * Gesture callbacks for a FloatingImage overlay. A confirmed single tap cancels the image's timer,
 * releases its wake lock, removes it from the window manager, then opens MultiAdviceActivity and
 * logs the selected advice id. Flings that meet a direction threshold only log their direction;
 * any other fling marks the image as moving and defers to the default handling.
 */
package com.zenrivio.advisory.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.debug.DebugLog;

import elmetor.analytics.api.facade.Analytics;

class FloatingImageGestureListener extends GestureDetector.SimpleOnGestureListener{
    final FloatingImage image;

    FloatingImageGestureListener(FloatingImage img) {
        image = img;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown keeps the detector tracking the gesture, so taps and flings
        // can still be reported.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX,
            float vY) {
        // totalDy and totalDx are only logged, each being 0.2 times its velocity: a vY of 1000
        // gives 200.
        float totalDy = (((float) 0.4) * vY) / 2;
        DebugLog.debug("FloatingImage", "onFling  totalDy "+(totalDy));
        float totalDx =(((float) 0.4) * vX) / 2;
        DebugLog.debug("FloatingImage", "onFling  totalDx "+(totalDx));
        DebugLog.debug("onFling", "onFling  "+String.format("vX: %s, vY: %s", vX, vY));
        // A fling counts as directional when it travels more than 120 pixels on one axis at over
        // 200 pixels per second. X is checked before Y, so a diagonal swipe is reported as
        // horizontal; for example, x going from 300 to 150 with vX -900 is right to left.
        if (e1.getX() - e2.getX() > 120.0F && (Math.abs(vX) > 200.0F)) {
            // right to left swipe
            DebugLog.debug("FloatingImage", "onFling  Right to left");
            
            
        } else if (e2.getX() - e1.getX() > 120.0F && (Math.abs(vX) > 200.0F)) {
            DebugLog.debug("FloatingImage", "onFling  Left to right");
            
        } else if (e1.getY() - e2.getY() > 120.0F && (Math.abs(vY) > 200.0F)) {
            DebugLog.debug("FloatingImage", "onFling   Bottom to top");
            
            
        } else if (e2.getY() - e1.getY() > 120.0F && (Math.abs(vY) > 200.0F)) {
            DebugLog.debug("FloatingImage", "onFling   Top to bottom ");
            
                
        } else {
            // Only flings that meet none of the four thresholds set moving to true; the
            // directional branches leave it unchanged and return false.
            image.moving = true;
            DebugLog.debug("FloatingImage", "onFling  flag "+image.moving);
            // The superclass returns false, so this branch also reports the fling as not consumed.
            return super.onFling(e1, e2, vX, vY);         
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        
        return super.onScroll(e1, e2, distanceX, distanceY); 
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A null windowManager means the image has already been removed, so a second tap does
        // nothing but still returns true.
        if (image.windowManager != null) {
            if (image.timeoutTimer != null) {
                image.timeoutTimer.cancel();
            }
            if (image.wakeLock != null) {
                image.wakeLock.release();
                // Clearing wakeLock after release stops FloatingImageRemovalListener from
                // releasing it again.
                image.wakeLock = null;
            }
            // Remove image from screen.
            image.windowManager.removeView(image);
            // Clearing windowManager lets the removal listener and later taps see the view as
            // already gone.
            image.windowManager = null;

            Intent intent = new Intent(image.context, MultiAdviceActivity.class);
            intent.putExtra("caller", NotificationChannel.Overlay.name());
            // NEW_TASK allows the start from a non-activity context, and CLEAR_TASK clears any
            // activities already in that task first.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
            image.context.startActivity(intent);
            // The label is the advice id in decimal, so an id of 42 becomes "42".
            Analytics.createTrackerById("NOTIFICATION_UI_ADVICE_SELECTED")
                    .setCategory(
                            EVENT_TRACKING.NOTIFICATION_UI_ADVICE_SELECTED.category)
                    .setAction(
                            EVENT_TRACKING.NOTIFICATION_UI_ADVICE_SELECTED.action)
                    .setLabel(
                            String.format("%d", image.advice.getId()))
                    .setValue(
                            EVENT_TRACKING.NOTIFICATION_UI_ADVICE_SELECTED.value)
                    .send();

        }
        
        return true;
    }
      
}
