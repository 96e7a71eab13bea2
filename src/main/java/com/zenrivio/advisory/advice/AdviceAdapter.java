/*
 * Feeds a RecyclerView of advice rows, switching between placeholder rows and loaded advice
 * according to a display mode. The mutators setAdvices, addAdvice and setDisplayMode post small
 * Runnable tasks to a main-looper Handler. Whichever thread calls them, the list and mode change
 * and the adapter is notified on the UI thread, in posting order. getItemCount takes the row count
 * from the mode. bindAdvice draws any position beyond the loaded list as a placeholder skeleton,
 * and every other position from its Advice: read state, star, app label and icon, date and
 * priority flag.
 */
package com.zenrivio.advisory.advice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.DateConverter;
import com.zenrivio.advisory.utils.Utility;

import java.util.ArrayList;

public class AdviceAdapter extends RecyclerView.Adapter {
    /**
     * The posted tasks clear, refill or append to this same list object rather than replacing it,
     * and bindAdvice reads it by position.
     */
    ArrayList<Advice> advices = new ArrayList<Advice>();
    /**
     * Static, so the mode and customItemCount are shared by every adapter instance;
     * SetDisplayModeTask writes both.
     */
    static int displayMode = 0;
    static int customItemCount = 0;
    private View.OnClickListener itemClickListener;

    /**
     * Bound to the main looper so the posted tasks change the list and call the notify methods on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public int getAdviceCount() {
        return advices == null ? 0 : advices.size();
    }

    public Advice getAdvice(int position) {
        // Returns null for a position at or past the loaded size, e.g. position 3 when three
        // advices are loaded.
        return (position < advices.size() ? advices.get(position) : null);
    }

    public AdviceViewHolder createAdviceViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.inbox_list_item,
                                parent,
                                false);

        // Each holder captures the listener current at creation, so a listener set later reaches
        // only holders created afterwards.
        itemView.setOnClickListener(itemClickListener);

        return new AdviceViewHolder(itemView);
    }

    public void setDisplayMode(int mode, int count) {
        // Applied later on the main thread by SetDisplayModeTask, so getItemCount reflects the new
        // mode only once that task has run.
        handler.post(new SetDisplayModeTask(this, mode, count));
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addAdvice(Advice advice) {
        handler.post(new AddAdviceTask(this, advice));
    }

    public void bindAdvice(AdviceViewHolder adviceViewHolder, int position) {

        // Default row background, kept for read rows and replaced for unread ones.
        int readBackground = R.drawable.apa_inbox_bg;

        Context context = adviceViewHolder.mainLayout.getContext();

        // Positions past the loaded list are placeholders: in mode 0 getItemCount reports 10, so
        // with three advices positions 3 to 9 take this branch.
        if (position >= advices.size()) {
            adviceViewHolder.arrowView.setVisibility(View.INVISIBLE);
            adviceViewHolder.starCheckBox.setVisibility(View.INVISIBLE);
            adviceViewHolder.levelView.setVisibility(View.INVISIBLE);
            adviceViewHolder.flagView.setVisibility(View.INVISIBLE);
            adviceViewHolder.dateView.setVisibility(View.INVISIBLE);
            adviceViewHolder.appNameView.setBackgroundResource(R.drawable.first_load_text_background);
            adviceViewHolder.summaryView.setBackgroundResource(R.drawable.first_load_text_background);
            adviceViewHolder.flagLayout.setBackgroundResource(R.drawable.first_load_text_background);
            adviceViewHolder.unreadView.setBackgroundResource(R.color.first_load_background);
            adviceViewHolder.mainLayout.setBackgroundResource(R.drawable.apa_inbox_bg);


            Drawable iconDrawable = context.getResources().getDrawable(R.drawable.first_load_icon_background);
            adviceViewHolder.appIconView.setImageDrawable(iconDrawable);

            // Alpha 0 makes any text left in a recycled view invisible over the placeholder
            // backgrounds.
            adviceViewHolder.appNameView.setTextColor(0x00000000);
            adviceViewHolder.summaryView.setTextColor(0x00000000);
        } else {
            // Everything hidden or restyled by the placeholder branch is restored here, because a
            // recycled holder may last have shown a placeholder.
            adviceViewHolder.arrowView.setVisibility(View.VISIBLE);
            adviceViewHolder.starCheckBox.setVisibility(View.VISIBLE);
            adviceViewHolder.levelView.setVisibility(View.VISIBLE);
            adviceViewHolder.flagView.setVisibility(View.VISIBLE);
            adviceViewHolder.dateView.setVisibility(View.VISIBLE);
            adviceViewHolder.appNameView.setTextColor(0xFF232323);
            adviceViewHolder.summaryView.setTextColor(0xFF626262);
            adviceViewHolder.appNameView.setBackgroundResource(android.R.color.transparent);
            adviceViewHolder.summaryView.setBackgroundResource(android.R.color.transparent);
            adviceViewHolder.flagLayout.setBackgroundResource(android.R.color.transparent);

            Advice advice = advices.get(position);
            // isRead 1 means read. Any other value shows the unread bar, with the new-item
            // background for nonzero values such as 2 and the plain one for 0.
            if (advice.getIsRead() == 1) {
                adviceViewHolder.unreadView.setBackgroundResource(0);
                adviceViewHolder.mainLayout.setBackgroundResource(readBackground);
            } else {
                adviceViewHolder.unreadView.setBackgroundResource(R.drawable.bar_lighter_blue);
                readBackground = advice.getIsRead() != 0 ? R.drawable.apa_inbox_bg_new : R.drawable.apa_inbox_bg;
                adviceViewHolder.mainLayout.setBackgroundResource(readBackground);
            }

            if (advice.getStars() == 1) {
                adviceViewHolder.starCheckBox.setChecked(true);
            } else {
                adviceViewHolder.starCheckBox.setChecked(false);
            }

            // Falls back to the raw package name when no label is found.
            String label = Utility.getAppLabel(context, advice.getPackageName());
            adviceViewHolder.appNameView.setText(label == null ? advice.getPackageName() : label);
            adviceViewHolder.summaryView.setText(advice.getSummary());
            // Reformats the stored timestamp from the 'T'-separated pattern to the short
            // month/day/year form.
            adviceViewHolder.dateView.setText(DateConverter.reformatDate("yyyy-MM-dd'T'HH:mm:ss", "M/d/yy", advice.getLastModifiedDateTime()));

            // Only priorities 0, 5 and 10 set the level text and flag icon; any other value leaves
            // whatever a recycled holder showed before.
            switch (advice.getPriority()) {
                case 0:
                    adviceViewHolder.levelView.setText(context.getResources().getString(R.string.low_advice));
                    adviceViewHolder.flagView.setImageResource(R.drawable.apa_inbox_severity_icon_g);
                    adviceViewHolder.flagView.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    adviceViewHolder.levelView.setText(context.getResources().getString(R.string.critical_advice));
                    adviceViewHolder.flagView.setImageResource(R.drawable.apa_inbox_severity_icon_r);
                    adviceViewHolder.flagView.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    adviceViewHolder.levelView.setText(context.getResources().getString(R.string.normal_advice));
                    adviceViewHolder.flagView.setImageResource(R.drawable.apa_inbox_severity_icon_o);
                    adviceViewHolder.flagView.setVisibility(View.VISIBLE);
                    break;
            }

            Drawable iconDrawable = null;
            try {
                // getApplicationIcon throws NameNotFoundException when the package is not
                // installed; the finally block then finds iconDrawable still null and sets the
                // not-found icon.
                iconDrawable = context.getPackageManager().getApplicationIcon(advice.getPackageName());
                adviceViewHolder.appIconView.setImageDrawable(iconDrawable);
            } catch (PackageManager.NameNotFoundException e) {
            } finally {
                if (iconDrawable == null) {
                    iconDrawable = context.getResources().getDrawable(R.drawable.ic_app_icon_not_found);
                    adviceViewHolder.appIconView.setImageDrawable(iconDrawable);
                }
            }
        }
    }

    public void setAdvices(ArrayList<Advice> advices) {
        handler.post(new SetAdvicesTask(this, advices));
    }

    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public int getItemCount() {
        int ret = 0;

        // 0: ten placeholder rows, 1: custom row count, 2: loaded advices
        switch (displayMode) {
            case 0:
                ret = 10;
                break;
            case 1:
                ret = customItemCount;
                break;
            case 2:
                ret = getAdviceCount();
                break;
            // Unknown modes report zero rows.
            default:
                break;
        }

        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates AdviceViewHolder instances.
        bindAdvice((AdviceViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdviceViewHolder(parent, viewType);
    }

}
