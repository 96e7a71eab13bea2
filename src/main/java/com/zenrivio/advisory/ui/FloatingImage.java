/*
 * Draws a small draggable bubble over other apps for one Advice. The four-argument constructor
 * does all the work: it inflates the bubble, picks a background by the advice priority, and adds
 * itself to the WindowManager near the top right. It also starts a timeout timer given
 * packageChangeListener, acquires a partial wake lock, shows the AppIdStore count as a badge and
 * logs the load. onTouch passes every event to a GestureDetector and records drag offsets in
 * windowParams. removeOverlay releases the wake lock, cancels the timer and removes the window;
 * isShown then reports false.
 */
package com.zenrivio.advisory.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.packagechange.PackageChangeCallback;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.CounterTimer;
import com.zenrivio.debug.DebugLog;
import com.ixsarix.utils.CommonPhoneUtils;
import elmetor.analytics.api.facade.Analytics;

@SuppressWarnings("deprecation")
public class FloatingImage extends LinearLayout implements View.OnTouchListener {

    /**
     * The window position and raw touch point are saved on ACTION_DOWN, and ACTION_MOVE adds the
     * finger's travel to them.
     */
    float initialTouchX;
    float initialTouchY;
    int initialX;
    int initialY;
    WindowManager.LayoutParams layoutParams;
    /**
     * Cleared on ACTION_UP and tested during ACTION_MOVE.
     */
    boolean moving;
    Context context;
    Advice advice;
    GestureDetector gestureDetector;
    WindowManager windowManager;
    WindowManager.LayoutParams windowParams;
    CounterTimer timeoutTimer;
    private ImageView badgeImage;
    private TextView badgeText;
    private RelativeLayout badgeLayout;
    private int badgeNumber;
    private Matrix matrix;
    private AdvicePopupListener popupListener;
    private String message;
    private int priority = 0;
    /**
     * Held from the constructor until removeOverlay releases it.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Handed to timeoutTimer in the constructor.
     */
    PackageChangeCallback packageChangeListener = new FloatingImageRemovalListener(this);

    /**
     * This constructor and the next leave the window, timer, gesture detector and badge views
     * unset; only the four-argument constructor builds a working overlay.
     */
    public FloatingImage(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public FloatingImage(Context paramContext, AttributeSet paramAttributeSet,
                         int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public FloatingImage(Context context, final AdvicePopupListener paramAdvicePopupListener, String message, Advice advice) {
        super(context);
        this.advice = advice;
        this.message = message;
        this.popupListener = paramAdvicePopupListener;
        this.context = context;

        // The view is its own touch listener, so a drag on any part of the bubble reaches onTouch.
        setOnTouchListener(this);
        priority = advice.getPriority();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View rootView = inflater.inflate(R.layout.float_alert, null);
        ImageView bg = (ImageView) rootView.findViewById(R.id.float_background);
        // Priority 5 and priority 10 each get their own background; any other value gets the low
        // background.
        if (5 == priority) {
            bg.setImageResource(R.drawable.apa_bubble_icon_bg_color_nor);
        } else if (10 == priority) {
            bg.setImageResource(R.drawable.apa_bubble_icon_bg_color_high);
        } else {
            bg.setImageResource(R.drawable.apa_bubble_icon_bg_color_low);
        }
        ImageView reminderButton = (ImageView) rootView.findViewById(R.id.float_app_icon);
        reminderButton.setImageResource(R.drawable.bubble_popup_floating_icon_apa);
        badgeLayout = (RelativeLayout) rootView.findViewById(R.id.badge_layout);
        badgeImage = (ImageView) rootView.findViewById(R.id.badge_number_imageview);
        badgeText = (TextView) rootView.findViewById(R.id.badge_number_textview);
        // Runs while badgeNumber is still 0, so the badge starts hidden; the real count is applied
        // after the window is added.
        updateBadge();

        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Receives every touch first, through onTouch.
        this.gestureDetector = new GestureDetector(this.context, new FloatingImageGestureListener(this));
        // "window" is the value of Context.WINDOW_SERVICE.
        this.windowManager = ((WindowManager) this.context.getSystemService("window"));
        // The size given here is replaced below with 42 x 46 dp. The overlay is a phone-type
        // window with a translucent (-3) pixel format.
        this.windowParams = new WindowManager.LayoutParams(-2, -2, WindowManager.LayoutParams.TYPE_PHONE, 0, -3);
        // NOT_FOCUSABLE keeps key input with whatever window lies beneath the bubble.
        this.windowParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With TOP and RIGHT gravity, x and y are offsets from the screen's top-right corner.
        this.windowParams.gravity = (Gravity.TOP | Gravity.RIGHT);
        this.windowParams.windowAnimations = android.R.style.Animation_Toast;
        float f1 = getContext().getResources().getDisplayMetrics().density;
        int statusBarTotalHeight = 0;
        // getIdentifier returns 0 when the resource is missing, which leaves the status bar height
        // at 0.
        int  mStatusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (mStatusBarHeightId > 0)
        {
            statusBarTotalHeight = getResources().getDimensionPixelSize(mStatusBarHeightId);
        }
        // At density 2 with a 48 px status bar: y = 204 - 48 = 156 px, height 92 px, width 84 px.
        this.windowParams.y = (int) (102.0F * f1) - statusBarTotalHeight;
        this.windowParams.height = (int) (46.0F * f1);
        this.windowParams.width = (int) (42.0F * f1);
        this.windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        // The view is attached to the window from here on; the matching removeView is in
        // removeOverlay.
        this.windowManager.addView(this, this.windowParams);
        // Only when CommonPhoneUtils reports a version above 11, a zero-duration animation sets
        // the view's x property straight to 500 px.
        if (CommonPhoneUtils.getPlatformVersion(this.context) > 11) {
            matrix = getMatrix();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", 0.0F, 500.0F);
            animator.setDuration(0);
            animator.start();

        }

        // Started after the window is added; removeOverlay cancels it.
        this.timeoutTimer = new CounterTimer(AppConstants.FLOATING_IMAGE_TIMEOUT, 14000L, this.packageChangeListener);
        this.timeoutTimer.start();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        wakeLock.acquire();

        // The AppIdStore count drives the badge; 0 or 1 keeps it hidden.
        badgeNumber = AppIdStore.getInstance(context).getAppIdCount();
        updateBadge();
        Analytics.createTrackerById("NOTIFICATION_UI_LOAD")
                .setCategory(AppConstants.EVENT_TRACKING.NOTIFICATION_UI_LOAD.category)
                .setAction(AppConstants.EVENT_TRACKING.NOTIFICATION_UI_LOAD.action)
                .setLabel(String.format("%d", advice.getId()))
                .setValue(AppConstants.EVENT_TRACKING.NOTIFICATION_UI_LOAD.value).send();
        Analytics.createTrackerByName(AppConstants.EVENT_TRACKING.NOTIFICATION_UI_LOAD.screen).send();
    }

    /**
     * Hidden for 1 or less. 2 to 9 use the apa_number_circle_n image and 10 or more use
     * apa_number_circle_e, so 12 shows "12" on the e circle.
     */
    private void updateBadge() {
        DebugLog.debug("FloatingImage", "mBadgeNumber:" + badgeNumber);
        if (badgeNumber <= 1) {
            badgeLayout.setVisibility(View.GONE);
        } else {
            badgeLayout.setVisibility(View.VISIBLE);
            if (badgeNumber < 10) {
                badgeImage.setImageResource(R.drawable.apa_number_circle_n);
            } else {
                badgeImage.setImageResource(R.drawable.apa_number_circle_e);
            }
            badgeText.setText(String.format("%d", Integer.valueOf(badgeNumber)));
        }
    }

    /**
     * The wake lock and windowManager are nulled after use, so each is released at most once; a
     * second call only cancels the timer again.
     */
    public void removeOverlay() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
        }
        if (this.windowManager != null) {
            this.windowManager.removeView(this);
            this.windowManager = null;
        }
    }

    @Override
    public boolean isShown() {
        if (this.windowManager != null) {
            return super.isShown();
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector sees each event before the drag handling below.
        this.gestureDetector.onTouchEvent(motionEvent);
        // layoutParams just points at windowParams; both names refer to one object.
        this.layoutParams = this.windowParams;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start of a drag: save the window offset and the raw screen point.
                this.initialX = this.windowParams.x;
                this.initialY = this.windowParams.y;
                this.initialTouchX = motionEvent.getRawX();
                this.initialTouchY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The new offset is the start offset plus the finger's travel. A start x of 20
                // with a move from raw x 300 to 340 gives x 60.
                this.windowParams.x = (this.initialX + (int) (motionEvent
                        .getRawX() - this.initialTouchX));
                this.windowParams.y = (this.initialY + (int) (motionEvent
                        .getRawY() - this.initialTouchY));
                DebugLog.debug("FloatingImage", "onTouch ACTION_MOVE flag " + moving);
                if (moving) {
                    return false;
                }
                break;
        }
        // Every path returns false, so this method never marks the event as consumed.
        return false;
    }


}
