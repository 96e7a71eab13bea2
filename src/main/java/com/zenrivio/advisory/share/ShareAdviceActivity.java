/*
 * Displays the share targets in pages of six icon-and-label slots inside a ViewFlipper, with a
 * PositionIndicator marking the visible page. onCreate reads the serialized advice from the
 * intent. setupViews then fills the pages from ShareTargetHelper and attaches a
 * ShareItemClickListener to each slot, and that listener reads the advice and share helper from
 * this activity. Horizontal flings caught by the GestureDetector move the flipper and indicator
 * together, and the indicator's position is the only record of the current page. The activity
 * finishes when it stops or when the blank area is tapped.
 */
package com.zenrivio.advisory.share;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.utils.Utility;

import java.util.List;

/**
 * Shows sharing targets in a view flipper, supports swipe to change view.
 * 
 */
public class ShareAdviceActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /** The advice. */
    Advice advice;
    
    /** The flipper. */
    private ViewFlipper flipper;
    
    /** The indicator. */
    private PositionIndicator indicator;
    
    /** The gesture detector. */
    private GestureDetector gd;
    
    /** The imageIds. */
    private final int[] imageIds = { R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5, R.id.image_6 };
    
    /** The textIds. */
    private final int[] textIds = { R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5, R.id.text_6 };
    
    private final int pageSize = 100;
    
    /** The page count. */
    private int pageCount;
    
    /** The items per page. */
    private final int itemsPerPage = imageIds.length;
    
    /** The share helper. */
    ShareTargetHelper shareHelper;

    /** Diaplay share targets icons & labels. */
    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
        Typeface tf = Utility.getTypeface(this, "fonts/Roboto-Regular.ttf");

        TextView text = (TextView) findViewById(R.id.title_text);
        text.setTypeface(tf);
        text.setText(R.string.share_advice);

        List<ResolveInfo> list = shareHelper.getShareTargets();
        // Ceiling division: 14 targets at 6 per page gives 14/6 = 2 full pages plus a remainder of
        // 2, so 3 pages; zero targets give zero pages.
        pageCount = list.size() / itemsPerPage;
        if (list.size() % itemsPerPage > 0)
            pageCount++;

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            View page = inflater.inflate(R.layout.share_app_box, null);

            for (int j = 0; j < itemsPerPage; j++) {
                // Index of this slot in the whole target list. With 14 targets, page 2 fills slots
                // 0 and 1 (items 12 and 13) and breaks at j=2, so the later slots keep their
                // layout defaults.
                int i = pageIndex * itemsPerPage + j;
                if (i >= list.size())
                    break;
                ResolveInfo resolveInfo = list.get(i);
                ImageView image = (ImageView) page.findViewById(imageIds[j]);
                TextView tv = (TextView) page.findViewById(textIds[j]);

                ShareItemClickListener listener = new ShareItemClickListener(this);

                // Install Click listener on icon & text.
                image.setOnClickListener(listener);
                tv.setOnClickListener(listener);
                tv.setTypeface(tf);
                tv.setText(resolveInfo.loadLabel(getPackageManager()));
                // The ResolveInfo is stored as the tag on both the label and the icon, so the
                // click listener can recover the chosen target.
                tv.setTag(resolveInfo);
                image.setImageDrawable(resolveInfo.loadIcon(getPackageManager()));
                // Icons forward their touches to the gesture detector, so a swipe that starts on
                // an icon still flips pages.
                image.setOnTouchListener(this);
                image.setTag(resolveInfo);
            }

            flipper.addView(page);
        }

        // Close - if user pressed on the blank area.
        findViewById(R.id.space).setOnClickListener(new CloseClickListener(this));

        indicator = (PositionIndicator) findViewById(R.id.indicator);
        // Zero pages still yields one dot, because PositionIndicator treats a non-positive count
        // as one.
        indicator.setup(pageCount, R.drawable.fs_navigator_un, R.drawable.fs_navigator_s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_advice_activity);

        gd = new GestureDetector(this, this);
        shareHelper = new ShareTargetHelper(getApplicationContext());

        flipper = (ViewFlipper) findViewById(R.id.flipper);

        // The click listeners later read the advice from this field.
        advice = (Advice) getIntent().getSerializableExtra("advice");

        if (advice == null) {
            finish();
        }

        setupViews();
    }

    /** On press down. */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /** On fling - swipe action. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // The current page index comes from the indicator, not from the flipper.
        int pos = this.indicator.getPos();

        // A leftward drag of more than 100 pixels moves to the next page (x=500 to x=350 gives
        // 150), and a rightward drag of more than 100 moves back. Each is blocked at the last or
        // first page, and shorter drags do nothing.
        if (e1.getX() - e2.getX() > 100 && pos < this.pageCount - 1) {
            Animation slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
            Animation slideOutLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

            flipper.setInAnimation(slideInLeftAnimation);
            flipper.setOutAnimation(slideOutLeftAnimation);

            flipper.showNext();
            this.indicator.setPos(pos + 1);
        } else if (e1.getX() - e2.getX() < -100 && pos > 0) {
            Animation slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            Animation slideOutRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

            flipper.setInAnimation(slideInRightAnimation);
            flipper.setOutAnimation(slideOutRightAnimation);

            flipper.showPrevious();
            this.indicator.setPos(pos - 1);
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /** On scroll. */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishing on stop means this screen is closed once another activity, such as a chosen
        // share target, covers it.
        finish();
    }

    /** On touch. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Icon touches pass through the same detector as touches the activity receives directly in
        // onTouchEvent.
        return gd.onTouchEvent(event);
    }

    /** On touch event. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gd.onTouchEvent(event);
    }
}
