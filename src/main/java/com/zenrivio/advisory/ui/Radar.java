/*
 * Custom frame that inflates the radar layout and spins its back_img image through a full turn
 * every 2000 ms, repeating without end. The rotation starts each time the view is attached to a
 * window and runs until stopAnimation clears it; animating tracks that state.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrivio.advisory.R;

public class Radar extends FrameLayout {
    private ImageView backImage;


    private RotateAnimation rotateAnimation;

    private AlphaAnimation alphaAnimation;
    private boolean animating = true;

    public Radar(Context context) {
        super(context);

        initView(context);

    }

    public Radar(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so every constructor path inflates exactly once through
        // initView.
        this(context, attrs, 0);
    }

    public Radar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void stopAnimation() {
        backImage.clearAnimation();

        animating = false;
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.radar, this);
        backImage = (ImageView) findViewById(R.id.back_img);


        // A pivot of 0.5 of the image's own width and height turns it about its centre.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        backImage.startAnimation(rotateAnimation);
        animating = true;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the flag changes here; the running animation is not cleared.
        animating = false;
    }


    public void setBackImgSrc(int resId) {
        backImage.setImageResource(resId);

    }
}
